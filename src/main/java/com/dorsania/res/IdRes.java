package com.dorsania.res;

import com.dalnetra.app.R;

/**
 * The app's view ids under the names the home page's views use (the pull-to-refresh header).
 */
public final class IdRes {
    public static final int refresh_header = R.id.refresh_header;
    public static final int refresh_indicator_line = R.id.refresh_indicator_line;
    public static final int refresh_arrow = R.id.refresh_arrow;
    public static final int refresh_loading = R.id.refresh_loading;
    public static final int refresh_progress = R.id.refresh_progress;
    public static final int refresh_status = R.id.refresh_status;

    private IdRes() {
    }
}
