package com.dalnetra.app.remote;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dalnetra.app.control.CustomPluginActivity;
import com.dalnetra.app.download.AbsDownloadCallback;
import com.dalnetra.app.download.DownloadHandler;
import com.dalnetra.app.download.DownloadThread;
import com.dalnetra.app.download.ProgressEntity;
import com.dalnetra.app.util.DateUtil;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONObject;

/**
 * 远程动态加载dex
 * 
 */
public class RemoteDexLoader implements Runnable {

	private Context context;
	public String url;
	private Handler handler;

	/**
	 * 
	 * @param context
	 * @param url
	 *            向服务器发出请求的url地址
	 */
	public RemoteDexLoader(Context context, final String url) {
		this.context = context;
		this.url = url;
		LogUtil.info("url = " + url);
		handler = new MyHandler();
	}

	private final class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String jarUrl = (String) msg.obj;
			// 下载远程jar
			downloadJar(jarUrl);
		}
	}

	/**
	 * 下载jar包
	 * 
	 * @param url
	 */
	private void downloadJar(String url) {
		if (!URLUtil.isKadDomain(url)) {
			LogUtil.info("非kad域名");
			return;
		}
		DownloadHandler h2 = new DownloadHandler();
		Thread jarThread = new DownloadThread(url, context.getCacheDir()
				.getAbsolutePath(), h2, false);
		h2.put(jarThread.hashCode(), new AbsDownloadCallback() {

			@Override
			public void onStart(ProgressEntity entity) {
				LogUtil.println("dialog下载开始");

			}

			@Override
			public void onMove(ProgressEntity entity) {
				LogUtil.println("dialog下载资源被重定向");
				downloadJar(entity.getUrl());
			}

			@Override
			public void onFinish(ProgressEntity entity) {
				String dst = entity.getDst();
				startCustom(dst);

			}

			@Override
			public void onFail(ProgressEntity entity) {
				LogUtil.println("dialog下载失败");
			}

			@Override
			public void onExists(ProgressEntity entity) {
				String dst = entity.getDst();
				startCustom(dst);
			}

			@Override
			public void onDownloading(ProgressEntity entity) {
				LogUtil.println("dialog下载中");

			}
		});
		jarThread.start();

	}

	/**
	 * 启动自定义插件界面
	 * 
	 * @param cost_fail_jar_url
	 */
	private void startCustom(String cost_fail_jar_url) {
		Intent intent = new Intent(context, CustomPluginActivity.class);
		intent.putExtra("zipPath", cost_fail_jar_url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void loadConfig() {
		// 连接url，获取配置
		URL u = null;
		HttpURLConnection hu = null;
		InputStream in = null;
		ByteArrayOutputStream out = null;
		try {
			u = new URL(url);
			hu = (HttpURLConnection) u.openConnection();
			// 连接时间和读取时间
			hu.setConnectTimeout(30000);
			hu.setReadTimeout(30000);
			hu.setDoOutput(false);
			hu.setInstanceFollowRedirects(true);
			hu.setRequestMethod("GET");
			// 开始连接，获取连接状态码
			hu.connect();
			int code = hu.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				in = hu.getInputStream();
				int len = hu.getContentLength();
				out = new ByteArrayOutputStream();
				byte[] buf = new byte[len > 0 && len < 1024 ? len : 1024];
				if (in != null) {
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
					out.flush();
					String str = new String(out.toByteArray(), "utf-8");
					LogUtil.info("str");
					validate(str, hu.getDate());
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 关闭流
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (out != null)
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			// 关闭http连接
			if (hu != null)
				hu.disconnect();
		}
	}

	/**
	 * 验证是否满足下载条件
	 * 
	 * @param str
	 * @param day
	 *            服务器当前时间
	 */
	private void validate(String str, long day) {
		try {
			JSONObject json = new JSONObject(str);

			// 是否有jar包
			boolean hasJar = json.getBoolean("hasJar");
			String jarUrl = json.getString("jarUrl");
			String splashStart = json.getString("splashStart");
			String splashEnd = json.getString("splashEnd");
			// 时间区间
			long start = DateUtil.stringToLong(splashStart, "yyyy-MM-dd HH:mm:ss");
			long end = DateUtil.stringToLong(splashEnd, "yyyy-MM-dd HH:mm:ss");
			// 存在 如果存在jar包并且服务区时间在时间区间内
			if (hasJar && start < day && end > day) {
				Message msg = handler.obtainMessage();
				msg.obj = jarUrl;
				msg.sendToTarget();
				LogUtil.info("存在");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		loadConfig();
	}

	public void start() {
		if (URLUtil.isKadDomain(url)) {
			new Thread(this).start();
		} else
			LogUtil.info("非kad域名");
	}

}
