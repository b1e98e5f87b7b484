package com.dalnetra.app.scaleview;

import android.view.View;

/**
 * Use this when the tap position is wanted relative to the photo rather than the view.
 */
public interface OnPhotoTapListener {

    /**
     * A callback to receive where the user taps on a photo. You will only receive a callback if
     * the user taps on the actual photo, tapping on 'whitespace' will be ignored.
     *
     * @param view Photo view
     * @param x Percentage in the X dimension the user touched
     * @param y Percentage in the Y dimension the user touched
     */
    void onPhotoTap(View view, float x, float y);

}
