package com.dorsania.res;

import com.dalnetra.app.R;

/**
 * The app's layouts under the names the home page's screens use.
 */
public final class LayoutRes {
    public static final int activity_test = R.layout.activity_test;

    private LayoutRes() {
    }
}
