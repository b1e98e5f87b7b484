/*
 * Returns the MD5 of this app's first signing certificate. It scans installed packages for the
 * app's own package name and hashes the certificate's character-string form with MD5Util. Both
 * values are logged, and null is returned when no package matches.
 */
package com.dalnetra.app.util;

import com.dalnetra.app.imageloader.MD5Util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Iterator;
import java.util.List;

public class SignUtil {
	public static String getSign(Context context) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> apps = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
		Iterator<PackageInfo> iter = apps.iterator();
		while (iter.hasNext()) {
			PackageInfo packageinfo = iter.next();
			String packageName = packageinfo.packageName;
			if (packageName.equals(context.getPackageName())) {
				String sign = packageinfo.signatures[0].toCharsString();
				LogUtil.info("自身簽名值：" + sign);
				String md5_sign = MD5Util.MD5Encode(sign);
				LogUtil.info("自身簽名MD5值：" + md5_sign);
				return md5_sign;
			}
		}
		return null;
	}
}
