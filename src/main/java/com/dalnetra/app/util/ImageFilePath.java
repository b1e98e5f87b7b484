package com.dalnetra.app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * The file behind a picture's URI.
 */
public class ImageFilePath {

	/**
	 * The file path of a file URI, or of a content URI whose provider gives the file (the media
	 * store's data column); null when there is none.
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					if (index >= 0) {
						return cursor.getString(index);
					}
				}
			} catch (Exception e) {
				LogUtil.error("ImageFilePath", "no file for " + uri);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}

	/**
	 * The file of a FileProvider URI (content://authority/root-name/relative/path): the relative
	 * path looked up under the app's cache, files and external folders; null when not found.
	 */
	public static String getFileProviderUriToPath(Context context, Uri uri) {
		String path = uri == null ? null : uri.getPath();
		if (path == null) {
			return null;
		}
		int slash = path.indexOf('/', 1);
		String relative = slash < 0 ? path : path.substring(slash + 1);
		File[] roots = { context.getCacheDir(), context.getFilesDir(), context.getExternalCacheDir(),
				context.getExternalFilesDir(null), Environment.getExternalStorageDirectory() };
		for (File root : roots) {
			if (root != null) {
				File file = new File(root, relative);
				if (file.exists()) {
					return file.getAbsolutePath();
				}
			}
		}
		return null;
	}
}
