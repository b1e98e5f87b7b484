package com.dorsania.res;

import com.dalnetra.app.R;

/**
 * The app's strings under the names the home page's views use.
 */
public final class StringRes {
    public static final int pull_to_refresh = R.string.pull_to_refresh;
    public static final int release_to_refresh = R.string.release_to_refresh;
    public static final int refreshing = R.string.refreshing;

    private StringRes() {
    }
}
