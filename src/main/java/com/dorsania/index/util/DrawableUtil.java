package com.dorsania.index.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Backgrounds drawn in code for the home page.
 */
public class DrawableUtil {

    /** The rounded background of a sales countdown's digits, in the given colour ("#rrggbb"). */
    public static Drawable getDaCuTimeBackground(String color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(Color.parseColor(color));
        return drawable;
    }
}
