/*
 * Initializes the Fresco image pipeline with the given context, needed before Fresco views are
 * used.
 */
package com.dalnetra.app.basic;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.dalnetra.app.ImageLibInit;

public class FrescoInit implements ImageLibInit {
    @Override
    public void init(Context context) {
        Fresco.initialize(context);
    }
}
