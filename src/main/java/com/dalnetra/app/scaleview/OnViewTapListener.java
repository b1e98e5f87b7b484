package com.dalnetra.app.scaleview;

import android.view.View;

/**
 * Unlike OnPhotoTapListener, this gives view coordinates, and taps on whitespace are included.
 */
public interface OnViewTapListener {

    /**
     * A callback to receive where the user taps on the view.
     *
     * @param view The tapped view
     * @param x Where the user touched in the X dimension
     * @param y Where the user touched in the Y dimension
     */
    void onViewTap(View view, float x, float y);

}
