/*
 * Decodes barcodes and QR codes from a bitmap or an image file, and renders text into barcode
 * bitmaps, using the ZXing library. Both decode paths shrink large images by a factor from
 * ScaleUtil, then wrap the pixels in RGBLuminanceSource and a HybridBinarizer for
 * MultiFormatReader, and return null when decoding fails. Both encode paths hand the BitMatrix
 * from MultiFormatWriter to BitmapUtil and return null on WriterException.
 */
package com.dalnetra.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

/***
 * 二维码、条形码工具类
 * 
 */
public class ZxingUtil {
  // 扫描二维码图片的最大宽高
  public static final int MAX_WIDTH = 320;
  /**
   * Together with MAX_WIDTH, these are the bounds that both decode methods pass to ScaleUtil.
   */
  public static final int MAX_HEIGHT = 480;

  /**
   * 获取二维码、条形码解码bitmap
   */
  public static Result decode(Bitmap bitmap) {
    Hashtable hints = new Hashtable(); // 可以不要
    hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

    float scale =
        ScaleUtil.getScale(bitmap.getWidth(), bitmap.getHeight(), MAX_WIDTH, MAX_HEIGHT);
    int widthScale = (int) (bitmap.getWidth() * scale); // 缩放要扫描的图片至最大宽高内
    int heightScale = (int) (bitmap.getHeight() * scale);
    // Only a factor of at most 1 resizes, so images are never enlarged; a factor of 0.5, for
    // example, turns 640x960 into 320x480.
    if (scale <= 1) {
      bitmap = Bitmap.createScaledBitmap(bitmap, widthScale, heightScale, true);
    }

    RGBLuminanceSource source = new RGBLuminanceSource(bitmap);
    BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

    Result result = null;
    Reader reader = new MultiFormatReader();
    try {
      // The hint asks for UTF-8 text; a NotFound, Checksum or Format exception is printed and the
      // method returns null.
      result = reader.decode(binaryBitmap, hints);
    } catch (NotFoundException e) {
      e.printStackTrace();
    } catch (ChecksumException e) {
      e.printStackTrace();
    } catch (FormatException e) {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * 从图片路径解码二维码、条形码
   */
  public static Result decode(String path) {
    Result result = null;
    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      // The first pass reads only outWidth and outHeight without allocating pixels, so the scale
      // can be chosen before the real decode.
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, options);
      float scale = ScaleUtil.getScale(options.outWidth, options.outHeight, MAX_WIDTH, MAX_HEIGHT);
      Bitmap bitmap;
      if (scale <= 1) {
        int scaleSize = ScaleUtil.getSampleSize(scale);
        options.inJustDecodeBounds = false;
        // inSampleSize makes the decoder subsample while reading, so a large image is never loaded
        // at full size; a factor above 1 falls through to a plain full-size decode.
        options.inSampleSize = scaleSize;
        bitmap = BitmapFactory.decodeFile(path, options);
      } else {
        bitmap = BitmapFactory.decodeFile(path);
      }
      RGBLuminanceSource source = new RGBLuminanceSource(bitmap);
      BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

      Hashtable hints = new Hashtable(); // 可以不要
      hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

      Reader reader = new MultiFormatReader();
      result = reader.decode(binaryBitmap, hints);
    } catch (NotFoundException e) {
      e.printStackTrace();
    } catch (ChecksumException e) {
      e.printStackTrace();
    } catch (FormatException e) {
      e.printStackTrace();
    } catch (Exception e) {
      // The catch-all means any other exception also yields a null result.
      e.printStackTrace();
    }
    return result;
  }

  /**
   * 生成动态二维码、条形码
   */
  public static Bitmap encode(BarcodeFormat format, String qrString,
      int width, int height) {
    Bitmap bitmap = null;
    Hashtable<EncodeHintType, String> hints =
        new Hashtable<EncodeHintType, String>(); // 可以不要
    hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
    BitMatrix matrix = null;
    try {
      MultiFormatWriter writer = new MultiFormatWriter();
      // The encoder is chosen by format, and a WriterException leaves bitmap null.
      matrix = writer.encode(qrString, format, width, height, hints);
      bitmap = BitmapUtil.bitmatrix2Bitmap(matrix);
    } catch (WriterException e) {
      e.printStackTrace();
    }
    return bitmap;
  }

  /**
   * 生成动态CODE_128条形码
   */
  public static Bitmap encode128(String qrString, int width, int height) {
    Bitmap bitmap = null;
    BitMatrix matrix = null;
    try {
      // A requested width of 60 becomes 95, while wider requests pass unchanged; null hints leave
      // ZXing's default character handling.
      width = Math.max(95, width);// 宽度至少为95
      MultiFormatWriter writer = new MultiFormatWriter();
      matrix = writer.encode(qrString, BarcodeFormat.CODE_128, width, height, null);
      bitmap = BitmapUtil.bitmatrix2Bitmap(matrix);
    } catch (WriterException e) {
      e.printStackTrace();
    }
    return bitmap;
  }
}
