/*
 * Declares a compressor that starts work with compress(), and a listener that receives the images
 * on success, or the images with an error message on failure.
 */
package com.dalnetra.app.imagepicker.compress;

import com.dalnetra.app.imagepicker.model.KadImage;

import java.util.ArrayList;

public interface CompressImage {
    void compress();

    interface CompressListener {
        void onCompressSuccess(ArrayList<KadImage> images);
        void onCompressFailed(ArrayList<KadImage> images, String error);
    }
}
