package com.dalnetra.app.imagepicker.model;

import java.io.Serializable;

/**
 * 选择的图片: the picked file and, once compressed, the smaller copy.
 */
public class KadImage implements Serializable {

    private String originalPath;
    private String compressPath;
    private boolean compressed;

    public static KadImage of(String path) {
        KadImage image = new KadImage();
        image.originalPath = path;
        return image;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
