package com.dalnetra.app.imageloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens a GET connection for an image url.
 */
public class Connection implements IConnection {
	private static final int TIMEOUT = 15 * 1000;

	@Override
	public HttpURLConnection openConnection(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("GET");
		conn.setDoInput(true);
		return conn;
	}
}
