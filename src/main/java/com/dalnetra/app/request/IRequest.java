/*
 * Contract for a cancellable request that can run directly or on an executor and reports results
 * and connection failures as Msg objects. It also holds shared HTTP method names and tuning
 * constants.
 */
package com.dalnetra.app.request;

public interface IRequest extends Runnable {
	public void cancel();

	public void onDisconnected(Msg msg);
	
	public void onResult(Msg msg);
	
	public void start();
	
	public static final String DEFAULT_ACCEPT_ENCODING = "gzip";
	public static final String ACCEPT_ENCODING_IDENTITY = "identity";
	public final static String REQUEST_METHOD_GET = "GET";
	public final static String REQUEST_METHOD_POST = "POST";
	public final static String REQUEST_METHOD_PUT = "PUT";
	public final static String REQUEST_METHOD_DELETE = "DELETE";
	final static int CONNECTION_TIME_OUT = 30000;
	final static int READ_TIME_OUT = 30000;
	final static int DEFAULT_CACHE_SIZE = 1024;
}
