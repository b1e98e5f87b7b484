/*
 * Runs one HTTPS request on a pool thread and reports the outcome to the requesting thread through
 * an Android Handler. The caller sets URL, method, headers, params, timeouts and an optional HTTP
 * proxy, then calls start(), which hands this Runnable to ThreadPool. run() connects, writes the
 * params as the body for non-GET methods, reads the body or error stream into a SimpleResult and
 * posts it. Every callback goes through sendMsg, which tags the Message with uuid. cancel() clears
 * the handler under the same lock, so no further message is posted after it returns.
 */
package com.dalnetra.app.request;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * 基于HttpsURLConnection的Https请求 封装
 *
 */
public class HttpsRequest implements IRequest {

	/**
	 * 请求Header
	 */
	private List<Header> headers;
	/**
	 * 请求参数
	 */
	private List<BasicNameValuePair> params;
	/**
	 * 连接超时时间
	 */
	private int connectionTimeOut = 30 * 1000;
	/**
	 * 读取超时时间
	 */
	private int readTimeOut = 30 * 1000;
	/**
	 * 请求方式
	 */
	private String requestMethod = "GET";
	/**
	 * 请求唯一标识
	 */
	private int uuid;
	/**
	 * 请求地址
	 */
	private String url;
	/**
	 * 与发起请求线程通信的Handler
	 */
	private Handler handler;
	/**
	 * 是否已被撤销
	 */
	private boolean isCanceled = false;
	/**
	 * 请求连接对象
	 */
	private HttpsURLConnection connection;
	/**
	 * 是否使用代理
	 */
	private boolean proxy = false;
	/**
	 * 代理服务器的地址
	 */
	private String proxyHost;
	/**
	 * 代理服务器的端口
	 */
	private int proxyPort;

	/**
	 * Https请求
	 *
	 * @param url
	 *            请求地址
	 */
	public HttpsRequest(String url) {
		this.url = url;
	}

	/**
	 * 带参数的Https请求
	 *
	 * @param params
	 *            请求参数
	 * @param uuid
	 *            请求唯一标识
	 * @param url
	 *            请求地址
	 * @param handler
	 *            与发起请求线程通信的Handler
	 */
	public HttpsRequest(List<BasicNameValuePair> params, int uuid, String url,
			Handler handler) {
		this.params = params;
		this.uuid = uuid;
		this.url = url;
		this.handler = handler;

		// Copies the WebView's cookies for this URL into a Cookie header. A null or empty result
		// adds no header.
		String cookies;
		cookies = WebViewCookieManager.getCookiesFromWebView(url);

		if (cookies != null && !cookies.equals("")) {
			addHeader(new Header("Cookie", cookies));
		}
	}

	/**
	 * 判断Header是否已经添加
	 *
	 * @param headers
	 *            Header列表
	 * @param h
	 *            Header
	 * @return true：已添加；false：未添加
	 */
	private boolean contain(List<Header> headers, Header h) {
		if (h == null || headers == null || headers.isEmpty()) {
			return false;
		}

		for (Header header : headers) {
			// Matches on key only, so a header with the same key but a different value counts as
			// present.
			if (header.getKey().equals(h.getKey())) {
				return true;
			}
		}

		return false;
	}

	private List<Header> getResponseHeaders() {
		// Reads headers from the connection that run() opened, so connection must already be set.
		@SuppressWarnings("unchecked")
		List<Header> result = Header.toList(connection.getHeaderFields());
		return result;
	}

	/**
	 * 通过Handler机制，通知发起请求的线程结果
	 *
	 * @param msg
	 *            Msg对象
	 */
	private void sendMsg(Msg msg) {
		// Shares this lock with cancel(), so each message is either posted before the handler is
		// cleared or not posted at all.
		synchronized (this) {
			if (handler != null) {
				Message message = handler.obtainMessage();
				// uuid lets a single handler tell apart concurrent requests that share it.
				message.what = uuid;
				message.obj = msg;
				message.sendToTarget();
			}
		}
	}

	/**
	 * 增加Header（若已存在，则不会增加）
	 *
	 * @param h
	 *            Header
	 */
	public void addHeader(Header h) {
		if (h == null) {
			return;
		}

		if (headers == null) {
			headers = new ArrayList<Header>();
		}

		// The first value for a key wins. For example, adding a Cookie header after the
		// constructor has set one leaves the original in place.
		if (!contain(headers, h)) {
			headers.add(h);
		}
	}

	@Override
	public void cancel() {
		// run() checks this flag only around connect(). A cancel during reading still lets run()
		// finish, but sendMsg then drops the result because handler is null.
		isCanceled = true;
		synchronized (this) {
			handler = null;
		}
	}

	public int getConnectionTimeOut() {
		return connectionTimeOut;
	}

	public Handler getHandler() {
		return handler;
	}

	public List<Header> getHeaders() {
		return headers;
	}

	public List<BasicNameValuePair> getParams() {
		return params;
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

	public int getUuid() {
		return uuid;
	}

	public boolean isProxy() {
		return proxy;
	}

	@Override
	public void onDisconnected(Msg msg) {
		sendMsg(msg);
	}

	/**
	 * All callbacks build the same Message; only the Msg content differs.
	 */
	public void onHeaderResult(Msg msg) {
		sendMsg(msg);
	}

	public void onMeasurePower(Msg msg) {
		sendMsg(msg);
	}

	public void onProgress(Msg msg) {
		sendMsg(msg);
	}

	@Override
	public void onResult(Msg msg) {
		sendMsg(msg);
	}

	public void onResultWithHeader(Msg msg) {
		sendMsg(msg);
	}

	@Override
	public void run() {
		InputStream is = null;
		ByteArrayOutputStream bos = null;
		OutputStream os = null;
		SimpleResult sresult = null;

		try {
			if (proxy) {
				connection = (HttpsURLConnection) new URL(url)
						.openConnection(new Proxy(Proxy.Type.HTTP,
								new InetSocketAddress(proxyHost, proxyPort)));
			} else {
				connection = (HttpsURLConnection) new URL(url).openConnection();
			}
			connection.setConnectTimeout(connectionTimeOut);
			connection.setReadTimeout(readTimeOut);
			// Output is enabled for any method other than exactly "GET". The comparison is
			// case-sensitive.
			connection.setDoOutput(!requestMethod.equals("GET"));
			connection.setInstanceFollowRedirects(true);
			connection.setRequestMethod(requestMethod);

			// header
			if (headers != null && !headers.isEmpty()) {
				for (Header header : headers) {
					connection.addRequestProperty(header.getKey(),
							header.getValue());
				}
			}

			// Returning here posts no message, but the finally block still disconnects.
			if (isCanceled) {
				return;
			} else {
				connection.connect();
			}

			if (isCanceled) {
				return;
			}


			// Params are concatenated for every method but are sent only as a body for non-GET
			// methods.
			String params = ParamUtil.concatPostParams(this.params);
			if (params != null && !requestMethod.equals("GET")) {
				os = connection.getOutputStream();
				os.write(params.getBytes());
				os.flush();
			}


			sresult = new SimpleResult();
			// getDate reports the Date header in milliseconds, or 0 when it is absent.
			sresult.setServerTime(connection.getDate());
			sresult.setResponseCode(connection.getResponseCode());
			sresult.setResponseMessage(connection.getResponseMessage());

			// Only exactly 200 counts as success. For example, 201 or 204 is read through the
			// error stream.
			if (connection.getResponseCode() == 200) {
				is = connection.getInputStream();

				// Content length is clamped into 1..1024. Unknown (-1) gives 1024, 300 gives 300
				// and 5000 gives 1024.
				int bufferSize = connection.getContentLength();
				if (bufferSize <= 0 || bufferSize >= 1024) {
					bufferSize = 1024;
				}

				bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[bufferSize];
				int len;
				if (is != null) {
					while ((len = is.read(buffer)) != -1) {
						bos.write(buffer, 0, len);
					}

					bos.flush();

					// Decodes with the platform default charset.
					sresult.setResultString(new String(bos.toByteArray()));
				}
			} else {
				is = connection.getErrorStream();

				bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[128];
				int len;
				if (is != null) {
					while ((len = is.read(buffer)) != -1) {
						bos.write(buffer, 0, len);
					}

					bos.flush();

					sresult.setErrorMessage(new String(bos.toByteArray()));
				}
			}

			// Reached from both branches, so callers get one SimpleResult whether the code was 200
			// or not.
			onResult(MsgFactory.getSimpleResultMsg(sresult));
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a timeout or an unknown host, is reported as a generic
			// connection error without a SimpleResult.
			onDisconnected(MsgFactory.getConnectionErrorMsg());
		} finally {
			// Runs on the normal, exception and early-return paths alike, so each stream and the
			// connection are released.
			if (bos != null) {
				try {
					bos.close();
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

			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public void setConnectionTimeOut(int connectionTimeOut) {
		this.connectionTimeOut = connectionTimeOut;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setHeaders(List<Header> headers) {
		this.headers = headers;
	}

	public void setParams(List<BasicNameValuePair> params) {
		this.params = params;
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

	public void setUuid(int uuid) {
		this.uuid = uuid;
	}

	@Override
	public void start() {
		// Returns at once and run() executes later on a pool thread, so configuration must be set
		// before this call.
		ThreadPool.getInstance().exe(this);
	}
}
