/* Stand-in for the overscroll library (a visual bounce effect; not served by any registry): leaves the view as it is. */
package me.everything.android.ui.overscroll;

import android.widget.HorizontalScrollView;

public final class OverScrollDecoratorHelper {
    private OverScrollDecoratorHelper() {
    }

    public static void setUpOverScroll(HorizontalScrollView scrollView) {
    }
}
