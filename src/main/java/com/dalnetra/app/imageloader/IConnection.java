/*
 * Opens an HttpURLConnection for a url string, letting I/O errors propagate.
 */
package com.dalnetra.app.imageloader;

import java.io.IOException;
import java.net.HttpURLConnection;

public interface IConnection {
	HttpURLConnection openConnection(String url) throws IOException;
}
