package com.dorsania.res;

import com.dalnetra.app.R;

/**
 * The app's drawables under the names the home page's views use.
 */
public final class DrawableRes {
    public static final int image_placeholder = R.drawable.image_placeholder;
    public static final int refresh_arrow = R.drawable.refresh_arrow;
    public static final int refresh_loading = R.drawable.refresh_loading;
    public static final int refresh_loading_anim = R.drawable.refresh_loading_anim;
    public static final int ic_notification = R.drawable.ic_notification;
    public static final int defaultDragImage = R.drawable.default_drag_image;

    private DrawableRes() {
    }
}
