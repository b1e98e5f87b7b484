/*
 * Opens a local file in an app that handles its type, with the MIME type looked up from the file
 * extension.
 */
package com.dalnetra.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;

public class ViewerUtil {

	public static void view(Context context, String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		File file = new File(path);
		if (!file.exists()) {
			ToastUtil.show("安装文件已被删除", context);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// The text after the last dot is the extension, so "/x/a.apk" gives "apk". With no dot the
		// whole path is used, and the lookup may return null.
		String fileType = path.substring(path.lastIndexOf(".")+1);
		String type =MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType);
		LogUtil.info("ViewerUtil",type);


		Uri uri = null;
		// Newer versions get a FileProvider content URI plus a read grant, so the authority must
		// match a declared provider. Older ones get a file URI.
		if (Build.VERSION.SDK_INT>Build.VERSION_CODES.M){
			uri = FileProvider.getUriForFile(context, "com.dalnetra.app.fileprovider", new File(path));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}else {
			uri = Uri.fromFile(new File(path));
		}
		intent.setDataAndType(uri, type);
		context.startActivity(intent);
	}
}
