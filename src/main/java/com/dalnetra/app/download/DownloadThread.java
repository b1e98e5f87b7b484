/*
 * Downloads one URL over HTTP on its own thread into a file named after the URL's last path
 * segment, and reports each stage as a ProgressEntity posted to a Handler with the thread's hash
 * code as the message code. The target folder is kad/downloads on external storage, plus an
 * optional subfolder, when storage is mounted, and otherwise the caller's internal path. Bytes go
 * first to a temporary file suffixed with the hash code, which is renamed to the final name once
 * the stream ends. Other threads steer the transfer through pauseDownloading, continueDownloading
 * and cancel, all synchronized on this thread object.
 */
package com.dalnetra.app.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {

	/**
	 * Read by the download loop inside a synchronized block; continueDownloading clears it and
	 * also wakes the loop if it is waiting.
	 */
	public boolean isPause = false;
	private Handler handler;
	private String url;
	private String innerPath; // 未挂载SD卡时使用的存储路径
	private String innerFilePath; // 文件在SD卡存储的位置
	/**
	 * Percentage last reported; a DOWNLOADING message goes out only once progress is at least
	 * ACCURACY points above it.
	 */
	private int lastPercent;
	private boolean isOverWrite;
	public static final int ACCURACY = 2;
	/**
	 * Built once when the class loads and always ends with a slash, so a subfolder or file name
	 * can be appended directly.
	 */
	private static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kad/downloads/";

	public DownloadThread(String url, String innerPath, Handler handler, boolean isOverWrite) {
		this.url = url;
		this.handler = handler;
		this.innerPath = innerPath;
		this.isOverWrite = isOverWrite;
	}

	/**
	 * innerFilePath is treated as a subfolder name, appended here to innerPath and in
	 * getDownloadLocation to the external folder; null or empty means no subfolder.
	 */
	public DownloadThread(String url, String innerPath, Handler handler, boolean isOverWrite, String innerFilePath) {
		this.url = url;
		this.handler = handler;
		if (innerFilePath == null || "".equals(innerFilePath)) {
			this.innerPath = innerPath;
		} else {
			this.innerPath = innerPath + File.separator + innerFilePath;
		}
		this.isOverWrite = isOverWrite;
		this.innerFilePath = innerFilePath;
	}


	/**
	 * Returns a folder path that always ends with a slash, so run can append the file name.
	 * Example: mounted storage with innerFilePath "apk" gives SDCARD + "apk/".
	 */
	private String getDownloadLocation() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			if (innerFilePath == null || innerFilePath.equals("")) {
				return SDCARD;
			} else {
				return SDCARD + innerFilePath + File.separator;
			}
		} else {
			if (innerPath.endsWith("/")) {
				return innerPath;
			} else {
				return innerPath + "/";
			}
		}
	}

	/**
	 * The lock keeps cancel from nulling the handler between the null check and the send; once the
	 * handler is null, every later report is dropped.
	 */
	private void send(ProgressEntity p) {
		synchronized (this) {
			if (null != handler) {
				Message m = handler.obtainMessage();
				if (m != null) {
					m.what = hashCode();
					m.obj = p;
					handler.sendMessage(m);
				}
			}
		}
	}

	/**
	 * Only drops the handler, so send discards later reports; the transfer in run is not
	 * interrupted.
	 */
	public void cancel() {
		synchronized (this) {
			this.handler = null;
		}
	}

	public void continueDownloading() {
		synchronized (this) {
			this.isPause = false;
			this.notify();
		}
	}

	/**
	 * The loop in run checks this flag after reading each chunk and before writing it, and waits
	 * on this object until continueDownloading notifies it.
	 */
	public void pauseDownloading() {
		synchronized (this) {
			this.isPause = true;
		}
	}

	@Override
	public void run() {
		super.run();
		System.currentTimeMillis();
		String dst = getDownloadLocation() + url.substring(url.lastIndexOf("/") + 1);
		ProgressEntity p = new ProgressEntity();
		p.setUrl(url);
		p.setOverWrite(isOverWrite);
		p.setHashCode(hashCode());
		p.setDst(dst);
		p.setProgress(0);

		p.setState(ProgressEntity.STATE_START);
		send(p);

		// 结束判断
		File dstFile = new File(dst);
		if (!dstFile.getParentFile().exists()) {
			dstFile.getParentFile().mkdirs();
		}
		File file = null;
		// An existing final file is deleted when overwriting is allowed; otherwise the thread
		// reports EXISTS and ends before opening any connection.
		if (dstFile.exists()) {
			if (isOverWrite) {
				dstFile.delete();
			} else {
				p = new ProgressEntity();
				p.setUrl(this.url);
				p.setHashCode(hashCode());
				p.setDst(dst);
				p.setOverWrite(isOverWrite);
				p.setProgress(0);
				p.setState(ProgressEntity.STATE_EXISTS);
				send(p);
				return;
			}
		}

		// Example: app.apk.12345, so a partial download never holds the final name, and the hash
		// suffix keeps two threads with the same target apart.
		file = new File(dst + "." + hashCode());
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setReadTimeout(5 * 60 * 1000);
			conn.setConnectTimeout(5 * 60 * 1000);
			// Redirects are not followed here: a 301 or 302 is reported as STATE_MOVE, with the
			// Location header as the message's url.
			conn.setInstanceFollowRedirects(false);
			conn.setUseCaches(false);
			// Identity encoding keeps Content-Length equal to the raw bytes read, which the
			// percentage below divides by.
			conn.addRequestProperty("Accept-Encoding", "identity");
			conn.connect();
			// Any status other than 200 ends the thread after exactly one MOVE or FAIL message,
			// with the temporary file removed.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
					file.delete();
					String movePath = conn.getHeaderField("Location");
					ProgressEntity entity = new ProgressEntity();
					entity.setState(ProgressEntity.STATE_MOVE);
					entity.setProgress(0);
					entity.setOverWrite(isOverWrite);
					entity.setDst(dst);
					entity.setUrl(movePath);
					entity.setHashCode(hashCode());
					send(entity);
				} else if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {
					file.delete();
					String movePath = conn.getHeaderField("Location");
					ProgressEntity entity = new ProgressEntity();
					entity.setState(ProgressEntity.STATE_MOVE);
					entity.setProgress(0);
					entity.setOverWrite(isOverWrite);
					entity.setDst(dst);
					entity.setUrl(movePath);
					entity.setHashCode(hashCode());
					send(entity);
				} else {
					file.delete();
					p = new ProgressEntity();
					p.setState(ProgressEntity.STATE_FAIL);
					p.setUrl(url);
					p.setOverWrite(isOverWrite);
					p.setDst(dst);
					p.setHashCode(hashCode());
					p.setProgress(100);
					send(p);
				}
				return;
			}
			if (!file.exists()) {
				file.createNewFile();
			} else {
				file.delete();
			}
			is = conn.getInputStream();
			int contentLength = conn.getContentLength();
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len = 0, pos = 0;
			while ((len = is.read(buffer)) != -1) {
				synchronized (this) {
					if (isPause) {
						this.wait();
					}
				}
				fos.write(buffer, 0, len);
				fos.flush();
				pos += len;
				// Example: pos 51200 of contentLength 102400 gives 50. With ACCURACY 2 and
				// lastPercent 0, a percent of 1 is skipped and 2 is sent.
				int percent = (int) (((float) pos / contentLength) * 100);
				if (lastPercent + ACCURACY <= percent) {
					p = new ProgressEntity();
					p.setState(ProgressEntity.STATE_DOWNLOADING);
					p.setProgress(percent);
					p.setDst(dst);
					p.setOverWrite(isOverWrite);
					p.setUrl(url);
					p.setHashCode(hashCode());
					send(p);
					lastPercent = percent;
				}
			}
			// FINISH carries progress 100 and the final path, sent after the rename.
			file.renameTo(dstFile);
			p = new ProgressEntity();
			p.setState(ProgressEntity.STATE_FINISH);
			p.setDst(dst);
			p.setOverWrite(isOverWrite);
			p.setHashCode(hashCode());
			p.setProgress(100);
			p.setUrl(url);
			send(p);
			System.currentTimeMillis();

		} catch (Exception e) {
			e.printStackTrace();
			file.delete();

			p = new ProgressEntity();
			p.setState(ProgressEntity.STATE_FAIL);
			p.setUrl(url);
			p.setOverWrite(isOverWrite);
			p.setDst(dst);
			p.setHashCode(hashCode());
			p.setProgress(100);
			send(p);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
