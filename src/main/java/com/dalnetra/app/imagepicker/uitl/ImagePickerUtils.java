/*
 * Static helpers for picking a single image: launching the album or the camera with request codes
 * that callers match in onActivityResult, choosing storage folders, naming cache files and
 * deleting temporary files. When external storage is mounted, files go under its root; otherwise
 * they go to the app cache directory.
 */
package com.dalnetra.app.imagepicker.uitl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.dalnetra.app.imageloader.MD5Util;

import java.io.File;

/**
 * 单张图片选择(相机、相册)
 */

public class ImagePickerUtils {

    /**
     * 相册请求码
     */
    public static final int ALBUM_REQUEST_CODE = 1;

    /**
     * 展示大图请求码
     */
    public static final int SHOW_IMAGE_REQUEST_CODE = 2;

    /**
     * 照相请求码
     */
    public static final int CAMERA_REQUEST_CODE = 3;


    /**
     * 删除缓存文件
     */
    public static void delete(String filepath) {
        // A null path is ignored. If the file cannot be deleted now, the JVM is asked to delete it
        // at exit, and exceptions are only printed.
        try {
            if (filepath == null) {
                return;
            }
            File f = new File(filepath);
            if (!f.delete()) {
                f.deleteOnExit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取相机照片或压缩图片的存放路径
     *
     * @param context 上下文
     */
    public static String getLocation(Context context, boolean isCamera) {

        // When storage is mounted, camera files and compressed files get separate subfolders;
        // otherwise both share getCacheDir.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (isCamera) {
                //相机
                return Environment.getExternalStorageDirectory().getAbsolutePath() + "/kad/image/camera";
            } else {
                //相册、压缩图
                return Environment.getExternalStorageDirectory().getAbsolutePath() + "/kad/image/compress";
            }
        } else {
            return context.getCacheDir().getAbsolutePath();
        }
    }

    /**
     * 根据名称生成MD5缓存文件名
     */
    private static String getMd5FileName(String cachePath) {
        // Hashes only the given string and appends ".jpg", so the same input always yields the
        // same name.
        String filename = MD5Util.MD5Encode(cachePath) + ".jpg";
        return filename;
    }

    /**
     * 获取新的照相路径，修改为唯一路径
     */
    public static String getNewCameraPath(Context context) {
        // Gives a path such as "<camera folder>/<current millis>.jpg"; two calls in the same
        // millisecond get the same path.
        String path = getLocation(context, true) + File.separator + System.currentTimeMillis() + ".jpg";
        return path;
    }

    /**
     * 压缩图片和列表图片,公用一个图片缓存目录；目录不可用时返回原文件
     */
    public static File getPhotoCacheDir(Context context, File defaultMediaObject) {
        File dir = new File(getLocation(context, false));
        // mkdirs also returns false when the folder already exists, so the second check tells an
        // existing folder apart from a real failure. On failure the input file itself is returned.
        if (!dir.mkdirs()) {
            if (!(dir.exists() && dir.isDirectory())) {
                return defaultMediaObject;
            }
        }
        // Only the file name is hashed, so two sources with the same name in different folders map
        // to one cache file.
        return new File(dir, getMd5FileName(defaultMediaObject.getName()));
    }

    /**
     * 打开系统相册
     */
    public static void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }

    /**
     * 打开系统相机
     */
    public static void openCamera(Activity activity, String filepath) {
        // 判断SD卡是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent();
            // 指定开启系统相机的Action
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

            String location = getLocation(activity, true);

            File folder = new File(location);
            if (!folder.exists()) {
                // Paths from getNewCameraPath lie in this folder, so it must exist before the
                // camera writes to it.
                folder.mkdirs();
            }

            File file = new File(filepath);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(), "com.dalnetra.app.fileprovider", file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filepath)));
            }
            activity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
        } else {
            Toast.makeText(activity.getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }
}
