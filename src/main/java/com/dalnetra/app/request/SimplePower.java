package com.dalnetra.app.request;

/**
 * The measure of one request: its URL, how long it took (ms) and the length of its answer.
 */
public class SimplePower extends AbsContent {
	private static final long serialVersionUID = 1L;

	private final String url;
	private final long duration;
	private final long contentLength;

	public SimplePower(String url, long duration, long contentLength) {
		this.url = url;
		this.duration = duration;
		this.contentLength = contentLength;
	}

	public String getUrl() {
		return url;
	}

	public long getDuration() {
		return duration;
	}

	public long getContentLength() {
		return contentLength;
	}
}
