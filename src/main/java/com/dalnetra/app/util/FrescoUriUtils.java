/*
 * Builds image Uris with the res, asset and file schemes from a resource id, an asset name or an
 * absolute path.
 */
package com.dalnetra.app.util;

import android.net.Uri;

/**
 * 获取图片的Uri
 */
public class FrescoUriUtils {

    public static Uri getResUri(int resId) {
        String url = "res:///" + resId;
        return Uri.parse(url);
    }

    /**
     * 加载assets文件夹中的图片
     *
     * @param path 图片名
     */
    public static Uri loadAssetsPic(String path) {
        String url = "asset:///" + path;
        return Uri.parse(url);
    }

    /**
     * 返回File Uri，使用file://加绝对路径
     *
     * @param filePath 文件的绝对路径
     * @return File的Uri
     */
    public static Uri getFilePathUri(String filePath) {
        String url = "file://" + filePath;
        return Uri.parse(url);
    }
}
