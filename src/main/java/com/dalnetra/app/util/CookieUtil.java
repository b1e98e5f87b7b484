/*
 * Keeps the app's cookie string in a private SharedPreferences file and mirrors it into the
 * WebView CookieManager for a fixed domain. writeCookie merges incoming cookies with the stored
 * string, strips attribute entries, saves the result and calls synCookies, which pushes each entry
 * of readCookie's result into the CookieManager. readCookie combines a default entry, the stored
 * string, the WebView's own cookies and two device id entries. Merging goes through filter, so for
 * a repeated key the later value wins. readCookie, writeCookie, synCookies and clearCookie are
 * synchronized on the shared instance.
 */
package com.dalnetra.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CookieUtil {
	/**
	 * cookies读取、写入后缓存后的键值
	 */
	private static final String KEY = "cookies";
	/**
	 * cookies存储在SharedPreferences文件中的名称
	 */
	private static final String SP = "sp_cookies";

	/**
	 * 默认的背景来源Cookie值
	 */
	private static final String DEFAULT_KAD_COOKIE = "AppOriginID=13;";

	/**
	 * CookieUtil单例对象
	 */
	private static CookieUtil manager;

	private CookieUtil() {
	}

	/**
	 * Trimmed, case-insensitive match against each entry; null or empty entries are skipped, and a
	 * blank cookie or an empty list gives false.
	 */
	private boolean contain(List<String> cookies, String cookie) {
		if (cookie == null || cookie.trim().equals("") || cookies == null
				|| cookies.isEmpty()) {
			return false;
		}

		for (String str : cookies) {
			if (str == null) {
				continue;
			}
			if (str.equals("")) {
				continue;
			}
			if (str.trim().toLowerCase()
					.equals(cookie.trim().toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Entries are split at the first '=' into trimmed keys and values, so a later entry with the
	 * same key overwrites an earlier one. Entries without '=' are kept once, compared
	 * case-insensitively, and come first, followed by the pairs in HashMap order. Example: ["x",
	 * "a=1", " a=2"] yields "x", then "a=" with the encoded form of "2".
	 */
	private List<String> filter(String[] cookies) {
		Map<String, String> map = new HashMap<String, String>();
		List<String> list = new ArrayList<String>();
		for (String str : cookies) {
			int index = 0;
			String key = "";
			String value = "";
			if (str.contains("=")) {
				index = str.indexOf("=");
				key = str.substring(0, index).trim();
				value = URLUtil.getEncodedString(str.substring(index + 1,
						str.length()));
				LogUtil.info("key = " + key + " length = " + key.length());
				map.put(key, value);
			} else {
				if (!contain(list, str.trim())) {
					list.add(str.trim());
				}
			}
		}
		LogUtil.info("map keys = " + map.keySet());
		Set<String> keys = map.keySet();

		if (keys != null) {
			Iterator<String> iterator = keys.iterator();
			if (iterator != null) {
				while (iterator.hasNext()) {
					String key = iterator.next();
					String value = map.get(key);
					list.add(key + "=" + URLUtil.getEncodedString(value));
				}
			}
		}
		return list;
	}

	/**
	 * Keeps only entries that isValidate accepts and re-joins them with ';'. Example: "a=1;
	 * Path=/; x" becomes "a=1;" before the final filterStartAndEnd. Null and empty input come back
	 * unchanged.
	 */
	private String filterCookie(String cookies) {
		if (cookies != null) {
			if (!cookies.equals("")) {
				cookies = TextUtil.filterStartAndEnd(cookies);
				String tempArray[] = cookies.split(";");
				StringBuffer sb = new StringBuffer("");
				for (String cookie : tempArray) {
					if (isValidate(cookie.trim())) {
						sb.append(cookie.trim()).append(";");
					}
				}
				cookies = sb.toString();
				cookies = TextUtil.filterStartAndEnd(cookies);
			}
		}

		return cookies;
	}

	private String getCookieFromWebView(Context context) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		// Reads the same domain that writeCookie syncs to, so readCookie also picks up cookies
		// placed in the CookieManager outside this class.
		String cookie = cookieManager.getCookie(".shop.example");
		LogUtil.info("读取webview的cookie");
		return cookie;
	}

	/**
	 * 获取CookieUtil单例对象
	 * 
	 * @return CookieUtil单例对象
	 */
	public static CookieUtil getInstance() {
		if (manager == null) {
			manager = new CookieUtil();
		}
		return manager;
	}

	/**
	 * 判断Cookie字符串是否合法
	 * 
	 * @param cookie
	 *            结合后的Cookie字符串
	 * @return true则合法，false则不合法
	 */
	private boolean isValidate(String cookie) {
		boolean isValidate = false;
		// 如果不合法则过滤
		if (cookie.contains("=")) {
			// The key before the first '=' is lower-cased, so Path, EXPIRES and Domain are
			// rejected too; an entry without '=' is never valid.
			String key = cookie.substring(0, cookie.indexOf("=")).toLowerCase();
			if (!key.equals("path") && !key.equals("expires")
					&& !key.equals("domain")) {
				isValidate = true;
			}
		}
		return isValidate;
	}

	/**
	 * 将新值与原Cookie进行叠加
	 * 
	 * @param before
	 *            旧的Cookie
	 * @param after
	 *            新的Cookie
	 * @return 合并后的Cookie
	 */
	private String mergeCookie(String before, String after) {
		// When one side is null or empty, the other is returned, going through filter only if it
		// contains ';'. Otherwise before's entries come first, so after wins for a shared key.
		// Example: before "a=1;b=2" and after "a=3" give b=2 and a=3, encoded, in HashMap order.
		if (before == null || before.equals("")) {
			if (after == null || after.equals("")) {
				return after;
			} else {
				if (after.contains(";")) {
					after = toString(filter(after.split(";")));
				}
			}
			return after;
		}
		if (after == null || after.equals("")) {
			if (before != null && !before.equals("")) {
				if (before.contains(";")) {
					before = toString(filter(before.split(";")));
				}
			}
			return before;
		}
		String[] beforeParts;
		String[] afterParts;
		// 2.取出原来的cookie，判断是否含有;号
		if (before.contains(";")) {
			// 2.1如果含有;号直接切割成数组
			beforeParts = before.split(";");
		} else {
			// 2.2如果不含直接穿件长度为为1的数组，并将原来的值赋给
			beforeParts = new String[1];
			beforeParts[0] = before;
		}
		// 3.判断是否含有;号
		if (after.contains(";")) {
			// 3.1如果含有直接切割成数组
			// cookies = 内容1;内容2;内容3;
			afterParts = after.split(";");
		} else {
			// 3.2如果不含直接穿件长度为为1的数组，并将原来的值赋给
			afterParts = new String[1];
			afterParts[0] = after;
		}
		String[] merged = new String[beforeParts.length + afterParts.length];
		System.arraycopy(beforeParts, 0, merged, 0, beforeParts.length);
		System.arraycopy(afterParts, 0, merged, beforeParts.length, afterParts.length);
		return toString(filter(merged));
	}

	/**
	 * Splits on ';', trims each entry and drops blank ones; null or empty input gives null, not an
	 * empty list.
	 */
	public static List<String> toList(String cookies) {
		List<String> list = null;
		if (cookies != null) {
			if (!cookies.equals("")) {
				String parts[] = cookies.split(";");
				if (parts != null) {
					list = new ArrayList<String>();
					for (String str : parts) {
						if (!str.trim().equals("")) {
							list.add(str.trim());
						}
					}
				}
			}
		}

		return list;
	}

	/**
	 * Joins non-empty entries with ';' without a trailing separator, so ["a=1","b=2"] gives
	 * "a=1;b=2". A null or empty list gives null.
	 */
	public static String toString(List<String> list) {
		String cookies = null;
		if (list != null) {
			if (!list.isEmpty()) {
				StringBuffer sb = new StringBuffer();
				for (String str : list) {
					if (!str.equals("")) {
						sb.append(str).append(";");
					}
				}
				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1);
				}
				cookies = sb.toString();
			}
		}
		return cookies;
	}

	/**
	 * 清空缓存中的Cookie
	 */
	@SuppressWarnings("deprecation")
	public synchronized void clearCookie(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// A null value removes the key, so readCookie then starts from the default entry alone.
		// Lollipop and later use the callback-based removals, whose callbacks only log, followed
		// by flush; older releases use the older calls and CookieSyncManager.sync.
		editor.putString(KEY, null);
		editor.commit();
		LogUtil.info("clearCookie SDK_INT = " + android.os.Build.VERSION.SDK_INT);
		CookieSyncManager.createInstance(context);
		CookieManager manager = CookieManager.getInstance();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			LogUtil.info("大于等于LOLLIPOP = " + android.os.Build.VERSION_CODES.LOLLIPOP);
			manager.removeSessionCookies(new ValueCallback<Boolean>() {

				@Override
				public void onReceiveValue(Boolean value) {
					LogUtil.info("removeSessionCookies"
							+ " 大于等于LOLLIPOP = "
							+ android.os.Build.VERSION_CODES.LOLLIPOP
							+ ":onReceiveValue(Boolean value)" + value);
				}
			});
			manager.removeAllCookies(new ValueCallback<Boolean>() {

				@Override
				public void onReceiveValue(Boolean value) {
					LogUtil.info("removeAllCookies"
							+ " 大于等于LOLLIPOP = "
							+ android.os.Build.VERSION_CODES.LOLLIPOP
							+ ":onReceiveValue(Boolean value)" + value);
				}
			});
			manager.flush();
		} else {
			LogUtil.info("小于LOLLIPOP = " + android.os.Build.VERSION_CODES.LOLLIPOP);
			manager.removeSessionCookie();
			manager.removeAllCookie();
			manager.removeExpiredCookie();
			CookieSyncManager.getInstance().sync();
		}
	}

	public String getUserId(Context context) {
		String cookie = readCookie(context);
		List<String> list = toList(cookie);
		if (list != null && !list.isEmpty()) {
			for (String str : list) {
				int index = 0;
				if (str.contains("=")) {
					// The first entry that starts with "UserId" and contains '=' wins, and its
					// text after the first '=' is returned as filter left it. If no entry matches,
					// the result is null.
					if (str.startsWith("UserId")) {
						index = str.indexOf("=");
						return str.substring(index + 1, str.length());
					}
				}
			}
		}
		return null;
	}

	/**
	 * 获取Cookie缓存内容
	 * 
	 * @return Cookie缓存内容
	 */
	public synchronized String readCookie(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP,
				Context.MODE_PRIVATE);
		String cookies = sp.getString(KEY, null);
		LogUtil.info("从外存读取Cookie");
		// The stored string follows the default entry. Below, the WebView cookies go in as the
		// earlier side, so stored and default values win for a key both share.
		cookies = cookies == null ? DEFAULT_KAD_COOKIE : DEFAULT_KAD_COOKIE
				+ cookies;
		String webViewCookie = getCookieFromWebView(context);
		LogUtil.info("从webview读取Cookie");
		webViewCookie = TextUtil.filterStartAndEnd(mergeCookie(webViewCookie,
				cookies));
		// Two device id entries are appended, and the final merge with null runs the whole string
		// through filter once more, so each key appears only once.
		webViewCookie += ";kclientid=" + DeviceUtil.getUniqueId(context);
		cookies = mergeCookie(webViewCookie + ";__juid="
				+ DeviceUtil.getUniqueId(context), null);
		LogUtil.info("读取Cookie");
		return cookies;
	}

	public synchronized void synCookies(Context context, String url) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Each entry is set separately because setCookie takes a single cookie string, and what
		// gets pushed is readCookie's full result rather than the stored string alone. Lollipop
		// and later persist with flush; older releases persist with CookieSyncManager.sync.
		String cookies = readCookie(context);
		if (cookies != null) {
			List<String> list = toList(cookies);
			if (list != null && !list.isEmpty()) {
				for (String cookie : list) {
					cookieManager.setCookie(url, cookie);
				}
			}
		}
		LogUtil.info("synCookies SDK_INT = " + android.os.Build.VERSION.SDK_INT);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			cookieManager.flush();
			LogUtil.info("大于等于LOLLIPOP = " + android.os.Build.VERSION_CODES.LOLLIPOP);
		} else {
			CookieSyncManager.getInstance().sync();
			LogUtil.info("小于LOLLIPOP = " + android.os.Build.VERSION_CODES.LOLLIPOP);
		}

	}

	/**
	 * 将Cookie写入到缓存中
	 * 
	 * @param newCookie
	 *            需要保存的Cookie值
	 */
	public synchronized void writeCookie(Context context, String newCookie) {
		long start = System.currentTimeMillis();

		SharedPreferences sp = context.getSharedPreferences(SP,
				Context.MODE_PRIVATE);
		// New values override stored ones for the same key. filterCookie then drops path, expires
		// and domain entries, along with any entry lacking '=', before the commit and the push to
		// the WebView.
		String oldCookie = sp.getString(KEY, null);
		oldCookie = mergeCookie(oldCookie, newCookie);
		oldCookie = filterCookie(oldCookie);

		SharedPreferences.Editor editor = sp.edit();
		editor.putString(KEY, oldCookie);
		editor.commit();

		LogUtil.info("Cookie已保存");
		synCookies(context, ".shop.example");
		LogUtil.info("保存Cookie耗时：" + (System.currentTimeMillis() - start) + "ms");
	}
}
