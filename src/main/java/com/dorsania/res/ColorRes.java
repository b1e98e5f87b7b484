package com.dorsania.res;

import com.dalnetra.app.R;

/**
 * The app's colours under the names the home page's views use.
 */
public final class ColorRes {
    public static final int image_background = R.color.image_background;

    private ColorRes() {
    }
}
