package com.dalnetra.app.imagepicker.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.dalnetra.app.imagepicker.model.KadImage;
import com.dalnetra.app.imagepicker.uitl.ImagePickerUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 图片压缩: scales the picture down to the config's pixel limit and lowers the JPEG quality until
 * it fits the size limit, off the main thread; the copy goes to the picker's cache folder and the
 * image is marked compressed. A picture already within both limits stays as it is.
 */
public class CompressImageImpl implements CompressImage {

    private static final int MIN_QUALITY = 10;

    private final Context context;
    private final CompressConfig config;
    private final ArrayList<KadImage> images = new ArrayList<>();
    private final CompressListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CompressImageImpl(Context context, CompressConfig config, KadImage image, CompressListener listener) {
        this.context = context.getApplicationContext();
        this.config = config;
        this.images.add(image);
        this.listener = listener;
    }

    public static CompressImage of(Context context, CompressConfig config, KadImage image, CompressListener listener) {
        return new CompressImageImpl(context, config, image, listener);
    }

    @Override
    public void compress() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                for (KadImage image : images) {
                    try {
                        compress(image);
                    } catch (Exception e) {
                        error = "图片压缩失败：" + e.getMessage();
                        break;
                    }
                }
                final String result = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (result == null) {
                            listener.onCompressSuccess(images);
                        } else {
                            listener.onCompressFailed(images, result);
                        }
                    }
                });
            }
        }).start();
    }

    private void compress(KadImage image) throws Exception {
        File original = new File(image.getOriginalPath());
        if (!original.isFile()) {
            throw new IllegalArgumentException("文件不存在");
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(original.getPath(), bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (longer <= config.getMaxPixel() && original.length() <= config.getMaxSize()) {
            image.setCompressed(false);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= config.getMaxPixel()) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(original.getPath(), options);
        if (bitmap == null) {
            throw new IllegalArgumentException("无法读取图片");
        }
        int bitmapLonger = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (bitmapLonger > config.getMaxPixel()) {
            float scale = config.getMaxPixel() / (float) bitmapLonger;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > config.getMaxSize() && quality > MIN_QUALITY) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        File target = ImagePickerUtils.getPhotoCacheDir(context, original);
        if (target.equals(original)) {
            target = new File(original.getParentFile(), "compressed_" + original.getName());
        }
        FileOutputStream fos = new FileOutputStream(target);
        try {
            out.writeTo(fos);
        } finally {
            fos.close();
        }
        image.setCompressPath(target.getPath());
        image.setCompressed(true);
    }
}
