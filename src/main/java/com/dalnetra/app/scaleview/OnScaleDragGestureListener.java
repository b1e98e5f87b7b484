package com.dalnetra.app.scaleview;

/**
 * Receives drag, fling and scale gestures; onScaleEnd closes a scale sequence.
 */
public interface OnScaleDragGestureListener {

    /**
     * Callback for when the photo is dragged.
     *
     * @param dx The change of the coordinates in the x-direction
     * @param dy The change of the coordinates in the y-direction
     */
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    void onScaleEnd();

    void onScale(float scaleFactor, float focusX, float focusY);
}
