package com.dalnetra.app;

import android.content.Context;

/**
 * Sets up the image library once, when the application starts.
 */
public interface ImageLibInit {
	void init(Context context);
}
