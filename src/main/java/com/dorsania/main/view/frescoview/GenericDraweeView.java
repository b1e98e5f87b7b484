/*
 * Fresco DraweeView subclass that builds its GenericDraweeHierarchy from XML attributes at
 * construction. inflateHierarchy walks the attributes actually present and gathers them into
 * locals. It then turns each set resource id into a drawable and each rounding option into
 * RoundingParams, and hands one built hierarchy to setHierarchy. The aspect ratio is the
 * exception: it is applied to the view straight away. The constructor that takes a hierarchy skips
 * XML entirely.
 */
package com.dorsania.main.view.frescoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import com.facebook.drawee.drawable.AutoRotateDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.DraweeView;
import com.dorsania.res.StyleableAttrs;

import javax.annotation.Nullable;

/**
  * 本类是Fresco的拓展 将一个简单的DraweeView扩展到DraweeView<GenericDraweeHierarchy>带有
  * inflateHierarchy方法，可以从XML inflate属性并正确处理Android版本。
  */

public class GenericDraweeView extends DraweeView<GenericDraweeHierarchy>
{

  /**
   * Passing null attributes leaves every setting at its default, so only the fade duration and
   * default scale types are applied.
   */
  public GenericDraweeView(Context context) 
 {
	super(context);
	inflateHierarchy(context, null);
  }

  public GenericDraweeView(Context context, AttributeSet attrs) 
 {
    super(context, attrs);
    inflateHierarchy(context, attrs);
  }

  public GenericDraweeView(Context context, AttributeSet attrs, int defStyle)
 {
    super(context, attrs, defStyle);
    inflateHierarchy(context, attrs);
  }
    
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public GenericDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) 
{
    super(context, attrs, defStyleAttr, defStyleRes);
    inflateHierarchy(context, attrs);
  }

  /**
   * Uses the caller's prebuilt hierarchy as is. No XML attributes are read.
   */
  public GenericDraweeView(Context context, GenericDraweeHierarchy hierarchy) 
{
    super(context);
    setHierarchy(hierarchy);
  }

  private static ScalingUtils.ScaleType getScaleTypeFromXml(
      TypedArray gdhAttrs,
      int attrId,
      ScalingUtils.ScaleType defaultScaleType) 
{
    // The attribute's integer is used as an ordinal into ScaleType.values(), so enum order must
    // match the XML enum values. For example, 2 selects the third constant. The value -1 means the
    // attribute is absent, and the default is kept.
    int index = gdhAttrs.getInt(attrId, -1);
    return (index >= 0) ? ScalingUtils.ScaleType.values()[index] : defaultScaleType;
  }

  private void inflateHierarchy(Context context, @Nullable AttributeSet attrs)
{
    Resources resources = context.getResources();

    // The fade duration is in milliseconds, per Fresco's setFadeDuration. 300 is used unless XML
    // overrides it.
    int fadeDuration = 300;

    Drawable placeholderImageDrawable = null;
    int placeholderImageResourceId = 0;
    ScalingUtils.ScaleType placeholderImageScaleType = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE;

    Drawable retryImageDrawable = null;
    int retryImageResourceId = 0;
    ScalingUtils.ScaleType retryImageScaleType = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE;

    Drawable failureImageDrawable = null;
    int failureImageResourceId = 0;
    ScalingUtils.ScaleType failureImageScaleType = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE;

    Drawable progressBarImageDrawable = null;
    int progressBarImageResourceId = 0;
    ScalingUtils.ScaleType progressBarImageScaleType = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE;

    ScalingUtils.ScaleType actualImageScaleType = GenericDraweeHierarchyBuilder.DEFAULT_ACTUAL_IMAGE_SCALE_TYPE;

    int backgroundImageResourceId = 0;
    Drawable backgroundImageDrawable = null;

    int overlayImageResourceId = 0;
    Drawable overlayImageDrawable = null;
    int pressedStateOverlayImageResourceId = 0;
    Drawable pressedStateOverlayImageDrawable = null;


    // All four corners default to rounded, so setting only a radius rounds every corner.
    boolean roundAsCircle = false;
    int roundedCornerRadius = 0;
    boolean roundTopLeft = true;
    boolean roundTopRight = true;
    boolean roundBottomRight = true;
    boolean roundBottomLeft = true;
    int roundingBorderWidth = 0;
    int roundingBorderColor = 0;
    int roundingOverlayColor = 0;
    int roundingBorderPadding = 0;

    // A value of 0 leaves the progress bar drawable unrotated.
    int progressBarAutoRotateInterval = 0;

    if (attrs != null) 
    {
      // Reads the StyleableAttrs.GenericDraweeView set. Each getIndex result is compared against
      // one entry of it.
      TypedArray gdhAttrs = context.obtainStyledAttributes(attrs, StyleableAttrs.GenericDraweeView);
      try 
    {
        // getIndexCount covers only attributes given in XML or style, so each branch runs only for
        // values that are actually set.
        int numAttrs = gdhAttrs.getIndexCount();
        for (int i = 0; i < numAttrs; i++) 
      {
          int attr = gdhAttrs.getIndex(i);

          if (attr == StyleableAttrs.GenericDraweeView_actualImageScaleType)
          {
            actualImageScaleType = getScaleTypeFromXml(
                gdhAttrs,
                  StyleableAttrs.GenericDraweeView_actualImageScaleType,
                actualImageScaleType);

          } else if (attr == StyleableAttrs.GenericDraweeView_placeholderImage)
        {
            placeholderImageResourceId = gdhAttrs.getResourceId(
                StyleableAttrs.GenericDraweeView_placeholderImage,
                placeholderImageResourceId);

          } else if (attr == StyleableAttrs.GenericDraweeView_pressedStateOverlayImage)
        {
            pressedStateOverlayImageResourceId = gdhAttrs.getResourceId(
                StyleableAttrs.GenericDraweeView_pressedStateOverlayImage,
                pressedStateOverlayImageResourceId);

          } else if (attr == StyleableAttrs.GenericDraweeView_progressBarImage)
        {
            progressBarImageResourceId = gdhAttrs.getResourceId(
                StyleableAttrs.GenericDraweeView_progressBarImage,
                progressBarImageResourceId);

          } else if (attr == StyleableAttrs.GenericDraweeView_fadeDuration)
        {
            fadeDuration = gdhAttrs.getInt(StyleableAttrs.GenericDraweeView_fadeDuration, fadeDuration);

          } else if (attr == StyleableAttrs.GenericDraweeView_viewAspectRatio)
        {
            // Applied to the view immediately, not through the builder. The current ratio is the
            // fallback.
            setAspectRatio(gdhAttrs.getFloat( StyleableAttrs.GenericDraweeView_viewAspectRatio, getAspectRatio()));

          } else if (attr == StyleableAttrs.GenericDraweeView_placeholderImageScaleType)
        {
            placeholderImageScaleType = getScaleTypeFromXml(gdhAttrs,
                StyleableAttrs.GenericDraweeView_placeholderImageScaleType, placeholderImageScaleType);

          } else if (attr == StyleableAttrs.GenericDraweeView_retryImage)
        {
            retryImageResourceId = gdhAttrs.getResourceId(
                StyleableAttrs.GenericDraweeView_retryImage,
                retryImageResourceId);

          } else if (attr == StyleableAttrs.GenericDraweeView_retryImageScaleType)
        {
            retryImageScaleType = getScaleTypeFromXml(gdhAttrs, StyleableAttrs.GenericDraweeView_retryImageScaleType,
                retryImageScaleType);

          } else if (attr == StyleableAttrs.GenericDraweeView_failureImage)
        {
            failureImageResourceId = gdhAttrs.getResourceId(
                StyleableAttrs.GenericDraweeView_failureImage,
                failureImageResourceId);

          } else if (attr == StyleableAttrs.GenericDraweeView_failureImageScaleType)
        {
            failureImageScaleType = getScaleTypeFromXml(gdhAttrs, StyleableAttrs.GenericDraweeView_failureImageScaleType,
                failureImageScaleType);

          } else if (attr == StyleableAttrs.GenericDraweeView_progressBarImageScaleType)
        {
            progressBarImageScaleType = getScaleTypeFromXml(gdhAttrs, StyleableAttrs.GenericDraweeView_progressBarImageScaleType,
                progressBarImageScaleType);

          } else if (attr == StyleableAttrs.GenericDraweeView_progressBarAutoRotateInterval)
        {
            // Fresco's AutoRotateDrawable reads this interval as milliseconds per full turn.
            progressBarAutoRotateInterval = gdhAttrs.getInteger(StyleableAttrs.GenericDraweeView_progressBarAutoRotateInterval, 0);

          } else if (attr == StyleableAttrs.GenericDraweeView_backgroundImage)
        {
            backgroundImageResourceId = gdhAttrs.getResourceId(
                StyleableAttrs.GenericDraweeView_backgroundImage,
                backgroundImageResourceId);

          } else if (attr == StyleableAttrs.GenericDraweeView_overlayImage)
        {
            overlayImageResourceId = gdhAttrs.getResourceId(StyleableAttrs.GenericDraweeView_overlayImage, overlayImageResourceId);

          } else if (attr == StyleableAttrs.GenericDraweeView_roundAsCircle)
        {
            roundAsCircle = gdhAttrs.getBoolean(StyleableAttrs.GenericDraweeView_roundAsCircle, roundAsCircle);

          } else if (attr == StyleableAttrs.GenericDraweeView_roundedCornerRadius)
        {
            roundedCornerRadius = gdhAttrs.getDimensionPixelSize(StyleableAttrs.GenericDraweeView_roundedCornerRadius, roundedCornerRadius);

          } else if (attr == StyleableAttrs.GenericDraweeView_roundTopLeft)
        {
            roundTopLeft = gdhAttrs.getBoolean(StyleableAttrs.GenericDraweeView_roundTopLeft, roundTopLeft);

          } else if (attr == StyleableAttrs.GenericDraweeView_roundTopRight)
        {
            roundTopRight = gdhAttrs.getBoolean(StyleableAttrs.GenericDraweeView_roundTopRight, roundTopRight);

          } else if (attr == StyleableAttrs.GenericDraweeView_roundBottomRight)
        {
            roundBottomRight = gdhAttrs.getBoolean(StyleableAttrs.GenericDraweeView_roundBottomRight, roundBottomRight);

          } else if (attr == StyleableAttrs.GenericDraweeView_roundBottomLeft)
        {
            roundBottomLeft = gdhAttrs.getBoolean(StyleableAttrs.GenericDraweeView_roundBottomLeft, roundBottomLeft);

          } else if (attr == StyleableAttrs.GenericDraweeView_roundingOverlayColor)
        {
            roundingOverlayColor = gdhAttrs.getColor(StyleableAttrs.GenericDraweeView_roundingOverlayColor, roundingOverlayColor);

          } else if (attr == StyleableAttrs.GenericDraweeView_roundingBorderWidth)
        {
            roundingBorderWidth = gdhAttrs.getDimensionPixelSize(StyleableAttrs.GenericDraweeView_roundingBorderWidth, roundingBorderWidth);

          } else if (attr == StyleableAttrs.GenericDraweeView_roundingBorderColor)
        {
            roundingBorderColor = gdhAttrs.getColor(StyleableAttrs.GenericDraweeView_roundingBorderColor, roundingBorderColor);

          } else if (attr == StyleableAttrs.GenericDraweeView_roundingBorderPadding)
        {
            roundingBorderPadding = gdhAttrs.getDimensionPixelSize(StyleableAttrs.GenericDraweeView_roundingBorderPadding, roundingBorderPadding);

          }
        }
      } finally 
     {
        // The finally block recycles the TypedArray even if reading an attribute throws.
        gdhAttrs.recycle();
      }
    }

    GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(resources).setFadeDuration(fadeDuration);

    // A resource id of 0 means the attribute was not set, so that image layer is left out of the
    // builder.
    if (placeholderImageResourceId > 0)
    {
      placeholderImageDrawable = resources.getDrawable(placeholderImageResourceId);
      builder.setPlaceholderImage(placeholderImageDrawable, placeholderImageScaleType);
    }

    if (retryImageResourceId > 0) 
    {
      retryImageDrawable = resources.getDrawable(retryImageResourceId);
      builder.setRetryImage(retryImageDrawable, retryImageScaleType);
    }

    if (failureImageResourceId > 0)
    {
      failureImageDrawable = resources.getDrawable(failureImageResourceId);
      builder.setFailureImage(failureImageDrawable, failureImageScaleType);
    }

    if (progressBarImageResourceId > 0)
    {
      progressBarImageDrawable = resources.getDrawable(progressBarImageResourceId);
      // The drawable is wrapped only when a positive interval was given. Otherwise the image stays
      // static.
      if (progressBarAutoRotateInterval > 0) 
     {
        progressBarImageDrawable = new AutoRotateDrawable(
            progressBarImageDrawable,
            progressBarAutoRotateInterval);
      }
      builder.setProgressBarImage(progressBarImageDrawable, progressBarImageScaleType);
    }


    if (backgroundImageResourceId > 0)
    {
      backgroundImageDrawable = resources.getDrawable(backgroundImageResourceId);
      builder.setBackground(backgroundImageDrawable);
    }


    if (overlayImageResourceId > 0) {
      overlayImageDrawable = resources.getDrawable(overlayImageResourceId);
      builder.setOverlay(overlayImageDrawable);
    }

    if (pressedStateOverlayImageResourceId > 0) {
      // This uses the view's own resources, while the other images use the context's.
      pressedStateOverlayImageDrawable =
          getResources().getDrawable(pressedStateOverlayImageResourceId);
      builder.setPressedStateOverlay(pressedStateOverlayImageDrawable);
    }

    // Always applied. Without XML it stays at Fresco's default actual-image scale type.
    builder.setActualImageScaleType(actualImageScaleType);

    // Rounding parameters are built only for circle mode or a positive radius. Border, overlay and
    // padding attributes are ignored when neither is set.
    if (roundAsCircle || roundedCornerRadius > 0)
    {
      RoundingParams roundingParams = new RoundingParams();

      roundingParams.setRoundAsCircle(roundAsCircle);

      // Each corner takes either the full radius or 0. Example: radius 16 with roundTopLeft false
      // gives corners 0, 16, 16, 16.
      if (roundedCornerRadius > 0) {
        float topLeftRadius = roundTopLeft ? roundedCornerRadius : 0;
        float topRightRadius = roundTopRight ? roundedCornerRadius : 0;
        float bottomRightRadius = roundBottomRight ? roundedCornerRadius : 0;
        float bottomLeftRadius = roundBottomLeft ? roundedCornerRadius : 0;
        roundingParams.setCornersRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
      }

      // A colour of 0 counts as unset, so a fully transparent overlay colour cannot be chosen
      // here.
      if (roundingOverlayColor != 0) {
        roundingParams.setOverlayColor(roundingOverlayColor);
      }

      // A border needs both a nonzero colour and a positive width. Either one alone is dropped.
      if (roundingBorderColor != 0 && roundingBorderWidth > 0) {
        roundingParams.setBorder(roundingBorderColor, roundingBorderWidth);
      }

      if (roundingBorderPadding != 0) 
      {
        roundingParams.setPadding(roundingBorderPadding);
      }

      builder.setRoundingParams(roundingParams);
    }

    // The hierarchy is built once from the gathered values. Later changes must go through
    // getHierarchy or a new setHierarchy.
    setHierarchy(builder.build());
  }


  }
