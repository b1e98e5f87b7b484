/*
 * Builds one OkHttp call from a URL, optional form params and headers, and runs it asynchronously
 * on the shared client from HttpsUtils. The outcome comes back through an Android Handler as a Msg
 * whose what field is this request's uuid. Cookies are shared with the WebView in both directions.
 * The WebView's cookie for the URL is sent as a Cookie header, and each Set-Cookie on a 200
 * response is written back. Method and params must be set before start. Cancelling drops the
 * handler so late results are discarded, and it cancels the OkHttp calls tagged with this object.
 */
package com.dalnetra.app.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalnetra.app.request.https.HttpsUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http2.StreamResetException;

public class HttpRequest implements IRequest {

	/**
	 * Set by cancel but checked only at the start of run, so a call that is already enqueued is
	 * stopped through cancelTag instead.
	 */
	private boolean isCanceled = false;
	private HttpsUtils httpsUtils;
	private Handler handler;
	private List<Header> headers;
	private List<BasicNameValuePair> params;
	/**
	 * run acts only on POST, and only when params are non-empty. For any other value the builder's
	 * default method is used, and params are not sent.
	 */
	private String requestMethod = IRequest.REQUEST_METHOD_GET;
	private String url;
	/**
	 * Copied into Message.what so MessageHandler can find the callback registered under the same
	 * id.
	 */
	private int uuid;


	public HttpRequest(String url) {
		this.url = url;
		String cookie = WebViewCookieManager.getCookiesFromWebView(url);
		// The cookie is read from the WebView store for this URL and added only when non-empty.
		if (cookie != null && !cookie.equals(""))
            addHeader(new Header("Cookie",cookie));
        httpsUtils = HttpsUtils.getInstance();
	}

	public HttpRequest(List<BasicNameValuePair> params, int uuid, String url, Handler handler) {
		this.params = params;
		this.uuid = uuid;
		this.url = url;
		this.handler = handler;
		httpsUtils = HttpsUtils.getInstance();
		String cookie = WebViewCookieManager.getCookiesFromWebView(url);
        if (cookie != null && !cookie.equals(""))
            addHeader(new Header("Cookie",cookie));
	}

	/**
	 * Keeps the first header for each name, so a later header with the same key is dropped rather
	 * than appended or replacing it.
	 */
	private void addHeader(Header header) {
		if (header == null)
			return;
		if (headers == null) {
			headers = new ArrayList<Header>();
		}
		if (!contain(headers, header)) {
			headers.add(header);
		}
	}

	/**
	 * Matches on the key alone with case-sensitive equals, so "cookie" and "Cookie" count as
	 * different.
	 */
	private boolean contain(List<Header> list, Header header) {
		boolean isContain = false;
		if (header == null || list == null || list.isEmpty())
			return isContain;
		for (Iterator<Header> iterator = list.iterator(); iterator.hasNext();) {
			Header temp = iterator.next();
			if (temp.getKey().equals(header.getKey())) {
				isContain = true;
				break;
			}
		}
		return isContain;
	}

	/**
	 * Shares the lock with cancel, so once cancel has cleared the handler no later result is
	 * posted. With no handler the Msg is silently dropped.
	 */
	private void sendMsg(Msg msg) {
		synchronized (this) {
			if (handler != null) {
				Message message = handler.obtainMessage();
				message.what = uuid;
				message.obj = msg;
				message.sendToTarget();
			}
		}
	}

	@Override
    public void cancel() {
		// Set first, so a run that has not yet begun returns at once.
		isCanceled = true;
		synchronized (this) {
			handler = null;
		}
		// Walks the OkHttp dispatcher for tagged calls on a ThreadPool thread rather than on the
		// caller's thread.
		ThreadPool.getInstance().execute(new Runnable() {
			@Override
            public void run() {
				cancelTag(HttpRequest.this);
			}
		});
	}
	
    /**
     * Cancels every queued and running call on the shared client, including calls that belong to
     * other requests.
     */
    public void cancelAllTag() {
        for (Call call : httpsUtils.getOkHttpClient().dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : httpsUtils.getOkHttpClient().dispatcher().runningCalls()) {
            call.cancel();
        }
    }

    /**
     * 根据Tag取消请求
     */
    public void cancelTag(Object tag) {
        // Uses tag.equals, and run tags each call with its HttpRequest, so cancelTag(this) hits
        // only this request's calls. The tag must not be null.
        for (Call call : httpsUtils.getOkHttpClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : httpsUtils.getOkHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
	
	public List<BasicNameValuePair> getParams() {
		return params;
	}

	public String getRequestMethod() {
		return requestMethod;
	}

	public int getUuid() {
		return uuid;
	}

	@Override
    public void onDisconnected(Msg msg) {
		sendMsg(msg);
	}

	@Override
    public void onResult(Msg msg) {
		sendMsg(msg);
	}

	/**
	 * start calls this directly, so the request is built on the caller's thread. The network work
	 * and the callbacks below run on OkHttp's threads, which is why results go through the
	 * Handler.
	 */
	@Override
    public void run() {
		if (isCanceled) {
			return;
		}
		try {
			Request.Builder rb = new Request.Builder();
			rb.url(url);
			if(requestMethod.equals(IRequest.REQUEST_METHOD_POST) && params != null && !params.isEmpty()){
			    FormBody.Builder builder = new FormBody.Builder();
			    for(int i = 0; i < params.size(); i++) {
                    BasicNameValuePair item = params.get(i);
			        // addEncoded sends names and values as given, so callers must URL-encode them
			        // beforehand.
			        builder.addEncoded(item.getName(), item.getValue());
                }
                rb.post(builder.build());
            }
			if(headers != null && !headers.isEmpty()){
                for(Header item: headers){
                    rb.addHeader(item.getKey(), item.getValue());
                }
            }
            // Ties the call to this object so cancelTag can find it.
            rb.tag(this);
			Request req = rb.build();
			httpsUtils.getOkHttpClient().newCall(req).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    // Any I/O failure, including a cancelled call, becomes a CONNECTION_ERROR.
                    // After cancel the handler is null, so that message is dropped.
                    onDisconnected(MsgFactory.getConnectionErrorMsg());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    int responseCode = response.code();
                    String message = response.message();
                    SimpleResult simpleResult = new SimpleResult();
                    simpleResult.setResponseCode(responseCode);
                    simpleResult.setResponseMessage(message);
                    String dateValue = response.header("Date");
                    // Parses the Date header in the HTTP date layout, with English day and month
                    // names and the GMT zone. If the header is absent or unparseable, no server
                    // time is set.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                    long serverTime = 0l;
                    if (!TextUtils.isEmpty(dateValue)) {
                        Date date;
                        try {
                            date = dateFormat.parse(dateValue);
                            serverTime = date.getTime();
                            simpleResult.setServerTime(serverTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // Only a 200 response writes cookies back and reads the body. Any other code
                    // gets errorMessage "error", and its body is closed unread.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        Map<String, List<String>> map = response.headers().toMultimap();
                        if (map != null) {
                            Set<String> keys = map.keySet();
                            if (keys != null) {
                                for (Iterator<String> iterator = keys.iterator(); iterator.hasNext(); ) {
                                    String next = iterator.next();
                                    if (next != null) {
                                        // Header names are compared case-insensitively here, and
                                        // each Set-Cookie value is stored separately against the
                                        // request URL.
                                        if ("set-cookie".equalsIgnoreCase(next)) {
                                            List<String> nextValue = map.get(next);
                                            for (int i = 0; i < nextValue.size(); i++) {
                                                String cookie = nextValue.get(i);
                                                WebViewCookieManager.setCookieToWebView(url, cookie);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // string() reads the whole body into memory and closes it.
                        simpleResult.setResultString(response.body().string());
                    } else {
                        simpleResult.setErrorMessage("error");
                        response.body().close();
                    }
                    onResult(MsgFactory.getSimpleResultMsg(simpleResult));
                }
            });
		}catch (Exception e) {
            // Build errors, such as a malformed URL rejected by the builder, are reported the same
            // way as network failures.
            e.printStackTrace();
            onDisconnected(MsgFactory.getConnectionErrorMsg());
        }
	}

	public void setParams(List<BasicNameValuePair> params) {
		this.params = params;
	}

	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}

	public void setUuid(int uuid) {
		this.uuid = uuid;
	}

	/**
	 * No thread is started here; the asynchrony comes only from OkHttp's enqueue.
	 */
	@Override
    public void start() {
		run();
	}

}
