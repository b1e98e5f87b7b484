/*
 * Fires a single HTTP request when run, normally on StatisticsExecutor's worker. Defaults are GET,
 * 30 s connect and read timeouts (30000 ms) and no proxy. Setters and addHeader must be called
 * before the task is submitted, since run reads the fields on another thread. The response body is
 * never read, IO failures are printed and swallowed, and the connection is disconnected in
 * finally.
 */
package com.dalnetra.app.statistics;

import com.dalnetra.app.request.Header;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class StatisticsRequest implements Runnable {

	private int connectionTimeOut = 30000;
	private int readTimeOut = 30000;
	private String requestMethod = "GET";
	private boolean proxy = false;
	private String proxyHost;
	private int proxyPort;
	private String urlStr;

	private List<Header> headers;

	public StatisticsRequest(String urlStr) {
		super();
		this.urlStr = urlStr;
	}

	/**
	 * Matches by key only, and returns false when either argument is null or the list is empty.
	 */
	private boolean contain(List<Header> headers, Header header) {
		boolean contains = false;
		if (header == null || headers == null || headers.isEmpty()) {
			return contains;
		}
		for (Header h : headers) {
			if (h.getKey().equals(header.getKey())) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	public void addHeader(Header header) {
		if (header != null) {
			if (headers == null) {
				headers = new ArrayList<Header>();
			}
			// The first header added for a key wins; later ones with the same key are ignored.
			if (!contain(headers, header)) {
				headers.add(header);
			}
		}
	}

	public int getConnectionTimeOut() {
		return connectionTimeOut;
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public int getProxyPort() {
		return proxyPort;
	}

	public int getReadTimeOut() {
		return readTimeOut;
	}

	public String getRequestMethod() {
		return requestMethod;
	}

	public boolean isProxy() {
		return proxy;
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(urlStr);
			if (proxy) {
				// With proxy on, proxyHost must be non-null and proxyPort within 0–65535.
				// Otherwise InetSocketAddress throws IllegalArgumentException, which the catches
				// below don't handle.
				connection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
			} else {
				connection = (HttpURLConnection) url.openConnection();
			}

			// An unsupported method name makes this throw ProtocolException, which is caught
			// below.
			connection.setRequestMethod(requestMethod);
			connection.setReadTimeout(readTimeOut);
			connection.setConnectTimeout(connectionTimeOut);
			if (headers != null && !headers.isEmpty()) {
				for (Header header : headers) {
					connection.addRequestProperty(header.getKey(), header.getValue());
				}
			}
			// getResponseCode below blocks until the status line arrives or the read timeout
			// passes.
			connection.connect();
			// Only fires the request; the response itself is ignored
			connection.getResponseCode();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public void setConnectionTimeOut(int connectionTimeOut) {
		this.connectionTimeOut = connectionTimeOut;
	}

	public void setProxy(boolean proxy) {
		this.proxy = proxy;
	}

	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}

	public void setProxyPort(int proxyPort) {
		this.proxyPort = proxyPort;
	}

	public void setReadTimeOut(int readTimeOut) {
		this.readTimeOut = readTimeOut;
	}

	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}

}
