package com.dalnetra.app.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.dalnetra.app.imagepicker.compress.CompressConfig;
import com.dalnetra.app.imagepicker.compress.CompressImage;
import com.dalnetra.app.imagepicker.compress.CompressImageImpl;
import com.dalnetra.app.imagepicker.model.KadImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** A picked picture is compressed to the picker's limits before it is shown or sent. */
@RunWith(RobolectricTestRunner.class)
public class CompressImageTest {

    private static File picture(int width, int height) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "picked_" + width + "x" + height + ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static ArrayList<KadImage> compress(KadImage image, CompressConfig config) throws Exception {
        final ArrayList<KadImage>[] result = new ArrayList[1];
        final String[] error = new String[1];
        CompressImageImpl.of(RuntimeEnvironment.getApplication(), config, image, new CompressImage.CompressListener() {
            @Override
            public void onCompressSuccess(ArrayList<KadImage> images) {
                result[0] = images;
            }

            @Override
            public void onCompressFailed(ArrayList<KadImage> images, String message) {
                error[0] = message;
                result[0] = images;
            }
        }).compress();
        long end = System.currentTimeMillis() + com.dalnetra.app.StartApp.TIMEOUT_MS;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer from the compressor", result[0] != null);
        if (error[0] != null) {
            throw new AssertionError(error[0]);
        }
        return result[0];
    }

    @Test
    public void largePictureIsScaledToTheLimit() throws Exception {
        KadImage image = KadImage.of(picture(2000, 1000).getPath());
        compress(image, new CompressConfig.Builder().setMaxSize(100 * 1024).setMaxPixel(500).create());

        assertTrue(image.isCompressed());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getCompressPath(), bounds);
        assertEquals(500, Math.max(bounds.outWidth, bounds.outHeight));
        assertTrue(new File(image.getCompressPath()).length() <= 100 * 1024);
    }

    @Test
    public void smallPictureStaysAndMissingFileFails() throws Exception {
        KadImage small = KadImage.of(picture(40, 30).getPath());
        compress(small, new CompressConfig.Builder().setMaxSize(100 * 1024).setMaxPixel(500).create());
        assertFalse(small.isCompressed());

        try {
            compress(KadImage.of("/no/such/picture.jpg"), new CompressConfig.Builder().create());
            throw new IllegalStateException("a missing file was compressed");
        } catch (AssertionError expected) {
            assertTrue(expected.getMessage().contains("文件不存在"));
        }
    }
}
