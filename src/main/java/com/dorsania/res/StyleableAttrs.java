package com.dorsania.res;

import com.dalnetra.app.R;

/**
 * Styleable attribute arrays and their indexes under the names the app's views use. Fresco's
 * drawee attributes are declared under the styleable GenericDraweeHierarchy.
 */
public final class StyleableAttrs {
    public static final int[] GenericDraweeView = R.styleable.GenericDraweeHierarchy;
    public static final int GenericDraweeView_actualImageScaleType = R.styleable.GenericDraweeHierarchy_actualImageScaleType;
    public static final int GenericDraweeView_backgroundImage = R.styleable.GenericDraweeHierarchy_backgroundImage;
    public static final int GenericDraweeView_fadeDuration = R.styleable.GenericDraweeHierarchy_fadeDuration;
    public static final int GenericDraweeView_failureImage = R.styleable.GenericDraweeHierarchy_failureImage;
    public static final int GenericDraweeView_failureImageScaleType = R.styleable.GenericDraweeHierarchy_failureImageScaleType;
    public static final int GenericDraweeView_overlayImage = R.styleable.GenericDraweeHierarchy_overlayImage;
    public static final int GenericDraweeView_placeholderImage = R.styleable.GenericDraweeHierarchy_placeholderImage;
    public static final int GenericDraweeView_placeholderImageScaleType = R.styleable.GenericDraweeHierarchy_placeholderImageScaleType;
    public static final int GenericDraweeView_pressedStateOverlayImage = R.styleable.GenericDraweeHierarchy_pressedStateOverlayImage;
    public static final int GenericDraweeView_progressBarAutoRotateInterval = R.styleable.GenericDraweeHierarchy_progressBarAutoRotateInterval;
    public static final int GenericDraweeView_progressBarImage = R.styleable.GenericDraweeHierarchy_progressBarImage;
    public static final int GenericDraweeView_progressBarImageScaleType = R.styleable.GenericDraweeHierarchy_progressBarImageScaleType;
    public static final int GenericDraweeView_retryImage = R.styleable.GenericDraweeHierarchy_retryImage;
    public static final int GenericDraweeView_retryImageScaleType = R.styleable.GenericDraweeHierarchy_retryImageScaleType;
    public static final int GenericDraweeView_roundAsCircle = R.styleable.GenericDraweeHierarchy_roundAsCircle;
    public static final int GenericDraweeView_roundBottomLeft = R.styleable.GenericDraweeHierarchy_roundBottomLeft;
    public static final int GenericDraweeView_roundBottomRight = R.styleable.GenericDraweeHierarchy_roundBottomRight;
    public static final int GenericDraweeView_roundTopLeft = R.styleable.GenericDraweeHierarchy_roundTopLeft;
    public static final int GenericDraweeView_roundTopRight = R.styleable.GenericDraweeHierarchy_roundTopRight;
    public static final int GenericDraweeView_roundedCornerRadius = R.styleable.GenericDraweeHierarchy_roundedCornerRadius;
    public static final int GenericDraweeView_roundingBorderColor = R.styleable.GenericDraweeHierarchy_roundingBorderColor;
    public static final int GenericDraweeView_roundingBorderPadding = R.styleable.GenericDraweeHierarchy_roundingBorderPadding;
    public static final int GenericDraweeView_roundingBorderWidth = R.styleable.GenericDraweeHierarchy_roundingBorderWidth;
    public static final int GenericDraweeView_roundingOverlayColor = R.styleable.GenericDraweeHierarchy_roundWithOverlayColor;
    public static final int GenericDraweeView_viewAspectRatio = R.styleable.GenericDraweeHierarchy_viewAspectRatio;

    public static final int[] MyDrugView = R.styleable.MyDrugView;
    public static final int MyDrugView_image = R.styleable.MyDrugView_image;
    public static final int MyDrugView_itemHeight = R.styleable.MyDrugView_itemHeight;
    public static final int MyDrugView_itemWidth = R.styleable.MyDrugView_itemWidth;

    private StyleableAttrs() {
    }
}
