/*
 * Loads a picture's bitmap by URL, preferring a cache file on external storage named by the MD5 of
 * the URL. A cache hit is decoded from disk with no request. On a miss it opens a connection and
 * accepts only a 200 response. With storage mounted, the body is written to a temporary file and
 * decoded, and the file is renamed into the cache only if decoding gave a bitmap. Without storage,
 * the body is read into memory and decoded with no caching. The sized overload follows the same
 * path, passing width and height to every decode.
 */
package com.dalnetra.app.imageloader;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.UUID;

public class NetworkBitmapImpl implements INetworkBitmap {

	/**
	 * Cache directory for downloads, built once when the class loads from the external storage
	 * root.
	 */
	public static final String BASE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+ "kad" + File.separator + "images";

	private IDisk disk;
	private ILocalBitmap localBitmap;
	private IConnection connection;

	public NetworkBitmapImpl() {
		disk = new Disk();
		localBitmap = new LocalBitmap();
		connection = new Connection();
	}

	/**
	 * Copies the whole stream into memory in 1024-byte chunks; returns null if reading fails and
	 * leaves closing the input stream to the caller.
	 */
	private byte[] getBytesFromInputStream(InputStream in) {
		ByteArrayOutputStream out = null;
		byte[] data = null;
		try {
			out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count = -1;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.flush();
			data = out.toByteArray();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return data;
	}

	@Override
	public NetworkBitmap loadNetworkBitmap(Picture picture) {
		// A null picture or a null or empty URL yields null before any disk or network access.
		if (picture == null) {
			return null;
		}
		String url = picture.getUrl();
		if (url == null || url.equals("")) {
			return null;
		}
		// The digest turns any URL into a fixed-length file name, so one URL always maps to the
		// same cache file.
		String cacheKey = MD5Util.MD5Encode(url);
		String localPath = BASE_PATH + File.separator + cacheKey;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(localPath);
			// A hit returns at once, even when decoding the file yields a null bitmap.
			if (file.exists()) {
				Bitmap bitmap = null;
				bitmap = localBitmap.decodeBitmap(localPath);
				NetworkBitmap networkBitmap = new NetworkBitmap();
				networkBitmap.setBitmap(bitmap);
				networkBitmap.setPicture(picture);
				return networkBitmap;
			}
		}

		InputStream inputStream = null;
		HttpURLConnection conn = null;
		try {
			conn = connection.openConnection(url);
			if (conn != null) {
				int responseCode = conn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					inputStream = conn.getInputStream();
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						boolean write = false;
						// 先写入临时文件，解码后再改名为缓存文件
						String tmp = MD5Util.MD5Encode(UUID.randomUUID()
								.toString());
						// Hashing a random UUID gives each download its own file, so concurrent
						// loads of one URL and partly written bodies never sit under the cache
						// key.
						String path = BASE_PATH + File.separator + tmp;
						write = disk.write(inputStream, path);
						if (write) {
							Bitmap bitmap = null;
							bitmap = localBitmap.decodeBitmap(path);
							NetworkBitmap networkBitmap = new NetworkBitmap();
							networkBitmap.setBitmap(bitmap);
							networkBitmap.setPicture(picture);
							File source = new File(path);
							// Only a successful decode moves the temporary file to the cache path;
							// an undecodable download is deleted, but the record is still returned
							// with a null bitmap.
							if (bitmap != null) {
								File target = new File(localPath);
								source.renameTo(target);
							} else {
								source.delete();
							}
							return networkBitmap;
						} else {
							return null;
						}
					} else {
						// Without mounted storage nothing is cached; the whole body is held in
						// memory and decoded from the byte array.
						byte[] data = getBytesFromInputStream(inputStream);
						Bitmap bitmap = null;
						bitmap = localBitmap.decodeBitmap(data);
						NetworkBitmap networkBitmap = new NetworkBitmap();
						networkBitmap.setBitmap(bitmap);
						networkBitmap.setPicture(picture);
						return networkBitmap;
					}
				} else {
					return null;
				}
			} else {
				return null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			// Runs on every exit, early returns included, so the stream is closed and the
			// connection released whether loading succeeded or not.
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			if (null != conn) {
				conn.disconnect();
			}
		}
	}

	@Override
	public NetworkBitmap loadNetworkBitmap(Picture picture, int width, int height) {
		if (picture == null) {
			return null;
		}
		String url = picture.getUrl();
		if (url == null || url.equals("")) {
			return null;
		}
		String cacheKey = MD5Util.MD5Encode(url);
		String localPath = BASE_PATH + File.separator + cacheKey;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(localPath);
			if (file.exists()) {
				Bitmap bitmap = null;
				bitmap = localBitmap.decodeBitmap(localPath, width, height);
				NetworkBitmap networkBitmap = new NetworkBitmap();
				networkBitmap.setBitmap(bitmap);
				networkBitmap.setPicture(picture);
				return networkBitmap;
			}
		}

		InputStream inputStream = null;
		HttpURLConnection conn = null;
		try {
			conn = connection.openConnection(url);
			// Asks the server to keep the connection open for reuse.
			conn.setRequestProperty("Connection", "Keep-Alive");
			if (conn != null) {
				int responseCode = conn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					inputStream = conn.getInputStream();
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						boolean write = false;
						// 先写入临时文件，解码后再改名为缓存文件
						String tmp = MD5Util.MD5Encode(UUID.randomUUID()
								.toString());
						String path = BASE_PATH + File.separator + tmp;
						write = disk.write(inputStream, path);
						if (write) {
							Bitmap bitmap = null;
							bitmap = localBitmap
									.decodeBitmap(path, width, height);
							NetworkBitmap networkBitmap = new NetworkBitmap();
							networkBitmap.setBitmap(bitmap);
							networkBitmap.setPicture(picture);
							File source = new File(path);
							if (bitmap != null) {
								File target = new File(localPath);
								source.renameTo(target);
							} else {
								source.delete();
							}
							return networkBitmap;
						} else {
							return null;
						}

					} else {
						byte[] data = getBytesFromInputStream(inputStream);
						Bitmap bitmap = null;
						bitmap = localBitmap.decodeBitmap(data, width, height);
						NetworkBitmap networkBitmap = new NetworkBitmap();
						networkBitmap.setBitmap(bitmap);
						networkBitmap.setPicture(picture);
						return networkBitmap;
					}
				} else {
					return null;
				}
			} else {
				return null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			if (null != conn) {
				conn.disconnect();
			}
		}
	}
}
