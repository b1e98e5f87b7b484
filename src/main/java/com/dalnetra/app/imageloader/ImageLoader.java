/*
 * Loads bitmaps from a URL or a local file path on a fixed pool of five worker threads and hands
 * each finished load to a Handler as a Message. A caller asks getImageLoaderResult, which returns
 * a cached, unrecycled result at once, or else returns null and queues an ImageLoaderTask unless
 * that key is already pending in tasks. With external storage mounted, a URL is downloaded into a
 * file named by the MD5 hex of the URL and decoded from there, with a sample size chosen from free
 * heap and any target size. The task never fills the soft-reference cache itself; add does that.
 * shutdown drops the handler, recycles cached bitmaps and stops the pool, and a later request
 * builds a new pool.
 */
package com.dalnetra.app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings(value = { "rawtypes", "unchecked" })
public class ImageLoader {

	// Size of every pool this loader creates, including one rebuilt after shutdown.
	private static final int THREAD_COUNT = 5;

	private static final String TAG = "ImageLoader";

	// Directory under external storage that holds downloaded images, each named by the MD5 hex of
	// its URL.
	public static final String PATH = android.os.Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator
			+ "kad/images";

	// Receives one Message per successful load; null means results are silently dropped.
	private Handler handler;

	// Created lazily by add and set back to null by recycle; the soft references let the collector
	// reclaim bitmaps under memory pressure.
	private Map<String, SoftReference<ImageLoaderResult>> images;

	private ExecutorService service;

	// Keys currently queued or running, guarded by this; a key stays here until its task ends, so
	// duplicate requests do not start a second load.
	private List<String> tasks;

	// Lookup from a nibble value 0 to 15 to its lowercase hex character.
	private final String[] hexDigits = { "0", "1", "2", "3", "4", "5", "6",
			"7", "8", "9", "a", "b", "c", "d", "e", "f" };

	public ImageLoader() {
		service = Executors.newFixedThreadPool(THREAD_COUNT);
		tasks = new ArrayList<String>();
	}

	public ImageLoader(Handler handler) {
		this.handler = handler;
		service = Executors.newFixedThreadPool(THREAD_COUNT);
		tasks = new ArrayList<String>();
	}

	private String byteArrayToHexString(byte b[]) {
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < b.length; i++)
			resultSb.append(byteToHexString(b[i]));

		return resultSb.toString();
	}

	// Maps a signed byte to two hex characters, for example -1 becomes 255, then d1 15 and d2 15,
	// giving "ff".
	private String byteToHexString(byte b) {
		int n = b;
		if (n < 0)
			n += 256;
		int d1 = n / 16;
		int d2 = n % 16;
		return hexDigits[d1] + hexDigits[d2];
	}

	// Dropping the handler makes send a no-op for any task still running.
	private void cancel() {
		
		if (handler != null) {
			handler = null;
		}

	}

	private boolean exists(String path) {
		return new File(path).exists();
	}

	// Returns null when the map is absent, the key is missing or the referent has already been
	// collected.
	private ImageLoaderResult get(String url) {
		if (url == null || url.equals("") || images == null
				|| images.isEmpty() || !images.containsKey(url)) {
			return null;
		}
		SoftReference<ImageLoaderResult> sr = images.get(url);
		if (sr != null) {
			return sr.get();
		}
		return null;
	}

	// Heap still obtainable: the part of the maximum not yet allocated plus the free space inside
	// the allocated part.
	private long getAvailableMemory() {
		return Runtime.getRuntime().maxMemory()
				- Runtime.getRuntime().totalMemory()
				+ Runtime.getRuntime().freeMemory();
	}

	// Treats each pixel as four bytes and returns the side of a square that fits, for example
	// 4,000,000 bytes gives sqrt(1,000,000) = 1000.
	private int getMaxPixel(long size) {

		return (int) Math.sqrt((double) size / 4.0);

	}

	// Returns the smaller of the two ratios so the result fits inside ow x oh with aspect kept,
	// for example 2000x1000 into 500x500 gives w 0.25 and h 0.5, so 0.25.
	public static float getScale(int nw, int nh, int ow, int oh) {
		float w = (float) ow / (float) nw;
		float h = (float) oh / (float) nh;
		if (h > w) {
			return w;
		}
		return h;
	}

	private boolean isFile(String path) {
		boolean isFile = false;
		try {
			isFile = new File(path).isFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isFile;
	}

	// A plain path without a scheme fails to parse here, which sends loadImage on to the file
	// branch.
	private boolean isUrl(String url) {
		boolean is = false;
		try {
			new URL(url);
			is = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	// Tries the string as a URL first and as an existing file second; anything else yields null.
	private Bitmap loadImage(String value) {

		if (isUrl(value)) {

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

				// Reusing the same hashed name means a second request for a URL reads the stored
				// file instead of downloading again.
				String md5Encoding = PATH + File.separator + md5Encode(value);

				if (exists(md5Encoding)) {
					return loadImageFromSdcardSafety(md5Encoding);
				} else {
					if (loadImageFromWeb(value, md5Encoding)) {
						Bitmap bitmap = loadImageFromSdcardSafety(md5Encoding);
						// an undecodable download is not kept, so a later load fetches it again
						if (bitmap == null) {
							new File(md5Encoding).delete();
						}
						return bitmap;
					} else {
						// The download to storage failed, so the image is decoded straight from a
						// new connection with no file kept.
						return loadImageFromWeb(value);
					}
				}
			} else {
				return loadImageFromWeb(value);
			}

		} else if (isFile(value)) {
			return loadImageFromSdcardSafety(value);
		} else {
			return null;
		}

	}

	private Bitmap loadImage(String value, int width, int height) {

		if (isUrl(value)) {

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

				String md5Encoding = PATH + File.separator + md5Encode(value);

				if (exists(md5Encoding)) {
					return loadImageFromSdcardSafety(md5Encoding, width, height);
				} else {
					if (loadImageFromWeb(value, md5Encoding)) {
						Bitmap bitmap = loadImageFromSdcardSafety(md5Encoding, width,
								height);
						if (bitmap == null) {
							new File(md5Encoding).delete();
						}
						return bitmap;
					} else {
						return loadImageFromWeb(value, width, height);
					}
				}
			} else {
				return loadImageFromWeb(value, width, height);
			}

		} else if (isFile(value)) {
			return loadImageFromSdcardSafety(value, width, height);
		} else {
			return null;
		}

	}

	// Decodes a file with a sample size that keeps the result within a square sized from free
	// heap, keeping 1 MB of headroom.
	private Bitmap loadImageFromSdcard(String key) {

		long remain = getAvailableMemory() - 1024 * 1024;

		// Under 400 bytes of heap beyond that headroom, decoding is not attempted.
		if (remain < 400) {
			return null;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true;

		// Reads only the dimensions into options, allocating no pixels.
		BitmapFactory.decodeFile(key, options);

		// For example a 4000x3000 image with a 1000-pixel cap gives scale 0.25 and sample size 4.
		float scale = getScale(options.outWidth, options.outHeight,
				getMaxPixel(remain), getMaxPixel(remain));

		int samplesize = getSampleSize(scale);

		options.inJustDecodeBounds = false;
		options.inSampleSize = samplesize;

		return BitmapFactory.decodeFile(key, options);

	}

	// For example a 4000x3000 file with target 800x600 gives scale 0.2; at a 1000-pixel cap the
	// fitted 800x600 gets a factor of 1.25, which min caps at 1, so scale stays 0.2 and the sample
	// size is 5.
	private Bitmap loadImageFromSdcard(String key, int width, int height) {

		long remain = getAvailableMemory() - 1024 * 1024;
		if (remain < 400) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(key, options);

		float scale = getScale(options.outWidth, options.outHeight, width,
				height);
		// The memory cap is measured against the size already fitted to width x height, and the
		// product of both scales sets the sample size.
		scale *= Math.min(1.0f, getScale((int) (options.outWidth * scale),
				(int) (options.outHeight * scale), getMaxPixel(remain),
				getMaxPixel(remain)));
		int samplesize = getSampleSize(scale);

		options.inJustDecodeBounds = false;

		options.inSampleSize = samplesize;
		return BitmapFactory.decodeFile(key, options);

	}

	// Wraps the decode so any Exception or Error, including running out of memory, yields null
	// instead of killing the worker thread.
	private Bitmap loadImageFromSdcardSafety(String key) {
		Bitmap bitmap = null;
		try {
			bitmap = loadImageFromSdcard(key);
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (java.lang.Error err) {
			err.printStackTrace();
		}
		return bitmap;
	}

	private Bitmap loadImageFromSdcardSafety(String key, int w, int h) {
		Bitmap b = null;
		try {
			b = loadImageFromSdcard(key, w, h);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (java.lang.Error err) {
			err.printStackTrace();
		}
		return b;
	}

	// Decodes the response body fully into memory at its own size, with no sampling.
	private Bitmap loadImageFromWeb(String url) {
		InputStream in = null;
		HttpURLConnection con = null;
		Bitmap b = null;

		long remain = getAvailableMemory() - 1024 * 1024;
		if (remain < 400) {
			return null;
		}
		try {
			URL u = new URL(url);
			con = (HttpURLConnection) u.openConnection();
			con.setRequestMethod("GET");
			con.setConnectTimeout(30000);
			con.setReadTimeout(30000);
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setDoInput(true);
			con.connect();
			if (con.getResponseCode() == 200) {
				in = con.getInputStream();
			}
			try {
				b = BitmapFactory.decodeStream(in);
			} catch (Error r) {
				r.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} catch (java.lang.Error r) {
			r.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
					in = null;
				}

			} catch (IOException ex) {
				ex.printStackTrace();
			}
			try {
				if (con != null) {
					con.disconnect();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return b;
	}

	// Returns true only after the body has been written and the temporary file renamed; on any
	// failure both files are deleted and false is returned.
	private boolean loadImageFromWeb(String value, String md5Encoding) {
		HttpURLConnection con = null;
		InputStream in = null;
		DataInputStream din = null;
		FileOutputStream fos = null;
		File saveOn = new File(md5Encoding);
		// The suffix keeps the partial download out of the final name, which loadImage treats as
		// complete as soon as it exists.
		File saveToTemp = new File(md5Encoding + "." + IdFactoryUtil.gen());
		try {
			if (!saveOn.getParentFile().exists()) {
				saveOn.getParentFile().mkdirs();
			}

			if (!saveToTemp.exists()) {
				saveToTemp.createNewFile();
			}
			URL url = new URL(value);

			con = (HttpURLConnection) url.openConnection();

			con.setRequestMethod("GET");
			con.setConnectTimeout(30000);
			con.setReadTimeout(30000);
			con.setDoInput(true);
			con.connect();
			if (con.getResponseCode() == 200) {
				in = con.getInputStream();
				din = new DataInputStream(in);
			}
			// the download goes to a temporary file that is renamed into place once complete
			fos = new FileOutputStream(saveToTemp);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = din.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
			}
			fos.flush();
			saveToTemp.renameTo(saveOn);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			saveOn.delete();
			saveToTemp.delete();
		} catch (java.lang.Error er) {
			er.printStackTrace();
			saveOn.delete();
			saveToTemp.delete();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			try {
				if (fos != null) {
					fos.close();
					fos = null;
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			try {
				if (din != null) {
					din.close();
					din = null;
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			try {
				if (con != null) {
					con.disconnect();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return false;
	}

	// Returns 32 lowercase hex characters for the MD5 of the string's default-charset bytes; if
	// the digest fails, the copied input is returned unchanged.
	private String md5Encode(String origin) {
		String resultString = null;
		try {
			resultString = new String(origin);
			MessageDigest md = MessageDigest.getInstance("MD5");
			resultString = byteArrayToHexString(md.digest(resultString
					.getBytes()));
		} catch (Exception ex) {
		}
		return resultString;
	}

	// Locking on this means setHandler cannot swap the handler while a message is being sent.
	private void onResult(ImageLoaderResult result) {
		synchronized (this) {
			send(result);
		}
	}

	// Recycles every bitmap whose reference still holds, then discards the map so the next add
	// starts a new one.
	private void recycle() {
		if (images == null) {
			return;
		}
		if (!images.isEmpty()) {
			for (Map.Entry<String, SoftReference<ImageLoaderResult>> entry : images
					.entrySet()) {
				SoftReference<ImageLoaderResult> sr = entry.getValue();
				if (sr != null) {
					ImageLoaderResult d = sr.get();
					if (d != null && d.getBitmap() != null
							&& !d.getBitmap().isRecycled()) {
						d.getBitmap().recycle();
					}
				}
			}
			images.clear();
		}
		images = null;
		
	}

	private void removeTask(String key) {
		synchronized (this) {
			tasks.remove(key);
		}
	}

	private void send(ImageLoaderResult result) {
		
		if (handler != null) {

			Message smg = new Message();
			smg.obj = result;
			handler.sendMessage(smg);

		}
	}

	// The caller holds the lock on this; a pool stopped by shutdown is replaced so the loader
	// keeps working afterwards.
	private void startImageLoaderTask(String url, long taskId) {
		if (service.isShutdown()) {
			service = Executors.newFixedThreadPool(THREAD_COUNT);
		}
		service.execute(new ImageLoaderTask(url, taskId));
	}

	private void startImageLoaderTask(String url, long taskId, int width,
			int height) {
		if (service.isShutdown()) {
			service = Executors.newFixedThreadPool(THREAD_COUNT);
		}
		service.execute(new ImageLoaderTask(url, taskId, width, height));
	}
	
	// Ignores a result with no URL or with a missing or recycled bitmap; a new result for the same
	// URL replaces the old entry.
	public void add(ImageLoaderResult result){
		if (result == null||result.getUrl()==null||result.getUrl().equals("")||result.getBitmap()==null||result.getBitmap().isRecycled()) {
			return;
		}
		if (images==null) {
			images=new HashMap<String, SoftReference<ImageLoaderResult>>();
		}
		if (images.containsKey(result.getUrl())) {
			SoftReference<ImageLoaderResult> sr=images.get(result.getUrl());
			if (sr!=null) {
				ImageLoaderResult old=sr.get();
			}
		}
		images.put(result.getUrl(), new SoftReference<ImageLoaderResult>(result));
	}

	// Returns null while the load is pending, and the result arrives later through the handler
	// carrying this taskId.
	public ImageLoaderResult getImageLoaderResult(String url, long taskId) {
		if (url == null || url.equals("")) {
			return null;
		}

		ImageLoaderResult result = get(url);
		if (result != null && result.getBitmap() != null
				&& !result.getBitmap().isRecycled()) {
			return result;
		} else {
			synchronized (this) {
				// If the URL is already pending, this call queues nothing, so its taskId never
				// comes back in a result.
				if (!tasks.contains(url)) {
					tasks.add(url);
					startImageLoaderTask(url, taskId);
				}
			}
		}
		return null;
	}

	public ImageLoaderResult getImageLoaderResult(String url, long taskId,
			int width, int height) {
		if (url == null || url.equals("")) {
			return null;
		}
		ImageLoaderResult result = get(url);
		if (result != null && result.getBitmap() != null
				&& !result.getBitmap().isRecycled()) {
			return result;
		} else {
			synchronized (this) {
				if (!tasks.contains(url)) {
					tasks.add(url);
					startImageLoaderTask(url, taskId, width, height);
				}
			}
		}
		return null;
	}

	// Turns a scale into a decode sample size, for example 0.25 gives 4, 0.3 gives 3, 0.7 gives 2,
	// and 1 or more gives 1.
	public int getSampleSize(float scale) {
		if (scale <= 0.5f) {
			return (int) (1.0f / scale);
		} else if (scale > 0.5f && scale < 1.0f) {
			return 2;
		} else {
			return 1;
		}
	}

	// Decodes the full image, then scales it to fit inside width x height with aspect kept, which
	// enlarges an image smaller than the target.
	public Bitmap loadImageFromWeb(String url, int width, int height) {
		InputStream in = null;
		HttpURLConnection con = null;
		Bitmap b = null;
		try {
			URL u = new URL(url);
			con = (HttpURLConnection) u.openConnection();
			con.setRequestMethod("GET");
			con.setConnectTimeout(30000);
			con.setReadTimeout(30000);
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setDoInput(true);
			con.connect();
			if (con.getResponseCode() == 200) {
				in = con.getInputStream();
			}
			Bitmap origin = null;
			try {
				origin = BitmapFactory.decodeStream(in);
			} catch (Error r) {
				r.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (origin != null) {
				float scale = getScale(origin.getWidth(), origin.getHeight(),
						width, height);
				b = Bitmap.createScaledBitmap(origin,
						(int) (origin.getWidth() * scale),
						(int) (origin.getHeight() * scale), true);
				// createScaledBitmap can return its input when the size is unchanged, so the
				// original is recycled only when a new bitmap was made.
				if (origin != b) {
					origin.recycle();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} catch (java.lang.Error r) {
			r.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
					in = null;
				}

			} catch (IOException ex) {
				ex.printStackTrace();
			}
			try {
				if (con != null) {
					con.disconnect();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return b;
	}

	public void setHandler(Handler handler) {
		synchronized (this) {
			this.handler = handler;
		}
	}
	
	// Order matters: the handler is cleared before the bitmaps are recycled, so no further results
	// reach it.
	public void shutdown(){
		synchronized (this) {
			cancel();
			recycle();
			service.shutdown();
		}
	}

	public static class ImageKeyValuePair {
		private Map<String, List<Long>> pair;

		public Map<String, List<Long>> getPair() {
			return pair;
		}

		/**
		 * Appends value to the list kept for caller, creating the list when the key is absent or
		 * mapped to null; a null caller is ignored.
		 */
		public void put(String caller,long value){
			if (caller==null) {
				return;
			}
			if (pair==null) {
				pair=new HashMap<String, List<Long>>();
			}
			List<Long> values;
			if (pair.containsKey(caller)) {
				if (pair.get(caller)==null) {
					values=new ArrayList<Long>();
				}else{
					pair.get(caller).add(value);
					return;
				}
			}else{
				values=new ArrayList<Long>();
			}
			values.add(value);
			pair.put(caller, values);
		}

	}

	// The url is the cache key, and taskId is the one given with the request that started the
	// load.
	public static class ImageLoaderResult {
		private String url;

		private Bitmap bitmap;

		private long taskId;

		public ImageLoaderResult(String url, Bitmap bitmap, long taskId) {
			super();
			this.url = url;
			this.bitmap = bitmap;
			this.taskId = taskId;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		public long getTaskId() {
			return taskId;
		}

		public String getUrl() {
			return url;
		}

		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		public void setTaskId(long taskId) {
			this.taskId = taskId;
		}

		public void setUrl(String url) {
			this.url = url;
		}

	}

	public abstract static class ImageLoaderHandler extends Handler {
		public abstract void callback(ImageLoaderResult result);

		/**
		 * Every message from send carries an ImageLoaderResult in obj, which is what makes this
		 * cast hold.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			callback((ImageLoaderResult) msg.obj);
		}
	}

	// Each instance loads one key on a pool thread, then reports success and clears its pending
	// entry.
	private class ImageLoaderTask implements Runnable {

		private String url;

		private int width;

		private int height;

		private long taskId;

		public ImageLoaderTask(String url, long taskId) {
			super();
			this.url = url;
			this.taskId = taskId;
		}

		public ImageLoaderTask(String url, long taskId, int width, int height) {
			super();
			this.url = url;
			this.taskId = taskId;
			this.width = width;
			this.height = height;
		}

		@Override
		public void run() {
			Bitmap result = null;

			// The sized path is taken only when both dimensions are non-zero; the two-argument
			// constructor leaves both at 0.
			if (width != 0 && height != 0) {
				result = loadImage(url, width, height);
			} else {

				result = loadImage(url);

			}
			if (result != null) {
				ImageLoader.this.onResult(new ImageLoaderResult(url, result,
						taskId));
			}
			// Runs whether or not loading succeeded, so a failed load can be requested again.
			removeTask(url);
		}

	}
	

}
