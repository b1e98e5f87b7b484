package com.dalnetra.app.request.https;

import com.dalnetra.app.util.HttpSubmit;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.OkUrlFactory;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one OkHttp client of the request layer, with the platform's TLS trust, and the socket factory
 * and host check for the HttpsURLConnection requests.
 * <p>
 * The setting "dalnetra.server" (a system property, e.g. http://127.0.0.1:8080) sends every request
 * of this client for the shop's own hosts and the map's web service to that server instead, path and
 * query kept; without it the hosts stay as the code gives them. With the setting, routeUrlConnections()
 * sends the HttpURLConnection users (java.net.URL) through this client as well.
 */
public class HttpsUtils {
	public static final String SERVER_PROPERTY = "dalnetra.server";
	/** The shop's domains (app., m. and the others below them), and the config host one screen names. */
	private static final String[] SHOP_DOMAINS = { "shop.example", "pharmacy.example", "app.example" };
	/** The map's web service (the pickup stores' distances), which that server stands in for as well. */
	private static final String MAP_HOST = "api.map.baidu.com";

	public static class SSLParams {
		public SSLSocketFactory sSLSocketFactory;
		public X509TrustManager trustManager;
	}

	private static HttpsUtils instance;
	private static boolean urlConnectionsRouted;
	private final SSLParams sslParams = new SSLParams();
	private final OkHttpClient okHttpClient;

	private HttpsUtils() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					sslParams.trustManager = (X509TrustManager) manager;
				}
			}
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] { sslParams.trustManager }, null);
			sslParams.sSLSocketFactory = context.getSocketFactory();
		} catch (Exception e) {
			sslParams.sSLSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		}
		OkHttpClient.Builder builder = new OkHttpClient.Builder()
				.connectTimeout(30, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.addInterceptor(new Interceptor() {
					@Override
					public Response intercept(Chain chain) throws IOException {
						Request request = chain.request();
						HttpUrl url = toServer(request.url());
						return chain.proceed(url == request.url() ? request : request.newBuilder().url(url).build());
					}
				});
		if (sslParams.trustManager != null) {
			builder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
		}
		okHttpClient = builder.build();
	}

	public static synchronized HttpsUtils getInstance() {
		if (instance == null) {
			instance = new HttpsUtils();
		}
		return instance;
	}

	public OkHttpClient getOkHttpClient() {
		return okHttpClient;
	}

	public SSLParams getSslSocketFactory() {
		return sslParams;
	}

	public HostnameVerifier hostnameVerifier() {
		return HttpsURLConnection.getDefaultHostnameVerifier();
	}

	/**
	 * The URL on the server that the setting names when the URL is one of the shop's hosts or the map's;
	 * otherwise the URL itself.
	 */
	public static HttpUrl toServer(HttpUrl url) {
		String server = System.getProperty(SERVER_PROPERTY);
		HttpUrl to = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
		if (to == null || !isShopHost(url.host()) && !MAP_HOST.equals(url.host())) {
			return url;
		}
		HttpUrl.Builder builder = url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port());
		String query = url.encodedQuery();
		if (query != null) {
			// characters OkHttp leaves raw in a query but a plain HTTP server's URI parser refuses
			builder.encodedQuery(query.replace("|", "%7C").replace("[", "%5B").replace("]", "%5D")
					.replace("{", "%7B").replace("}", "%7D").replace("^", "%5E").replace("`", "%60")
					.replace("\\", "%5C").replace("\"", "%22"));
		}
		return builder.build();
	}

	/**
	 * With the setting, every java.net.URL connection goes through this client (and so to the
	 * server for the shop's hosts); an https URL so sent still opens as an HttpsURLConnection, as its
	 * callers cast it. Once a JVM (the factory can't be replaced); nothing without the setting.
	 */
	public static synchronized void routeUrlConnections() {
		String server = System.getProperty(SERVER_PROPERTY);
		if (urlConnectionsRouted || server == null || server.isEmpty()) {
			return;
		}
		urlConnectionsRouted = true;
		final OkUrlFactory factory = new OkUrlFactory(getInstance().getOkHttpClient());
		try {
			URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
				@Override
				public URLStreamHandler createURLStreamHandler(String protocol) {
					if (!"http".equals(protocol) && !"https".equals(protocol)) {
						return null;
					}
					return new URLStreamHandler() {
						@Override
						protected URLConnection openConnection(URL url) throws IOException {
							HttpURLConnection connection = factory.open(toServer(HttpUrl.get(url)).url());
							return "https".equals(url.getProtocol()) && !(connection instanceof HttpsURLConnection)
									? new ServerConnection(url, connection) : connection;
						}
					};
				}
			});
		} catch (Error e) {
			// a factory was set before in this JVM (an earlier App of the same test run): it stays
		}
	}

	/** An https URL of the shop answered over the server's plain connection; TLS settings have no effect. */
	private static class ServerConnection extends HttpsURLConnection {
		private final HttpURLConnection delegate;

		ServerConnection(URL url, HttpURLConnection delegate) {
			super(url);
			this.delegate = delegate;
		}

		@Override
		public String getCipherSuite() {
			return null;
		}

		@Override
		public Certificate[] getLocalCertificates() {
			return null;
		}

		@Override
		public Certificate[] getServerCertificates() {
			return null;
		}

		@Override
		public void connect() throws IOException {
			delegate.connect();
		}

		@Override
		public void disconnect() {
			delegate.disconnect();
		}

		@Override
		public boolean usingProxy() {
			return false;
		}

		@Override
		public void setRequestMethod(String method) throws java.net.ProtocolException {
			delegate.setRequestMethod(method);
		}

		@Override
		public void setConnectTimeout(int timeout) {
			delegate.setConnectTimeout(timeout);
		}

		@Override
		public void setReadTimeout(int timeout) {
			delegate.setReadTimeout(timeout);
		}

		@Override
		public void setInstanceFollowRedirects(boolean followRedirects) {
			delegate.setInstanceFollowRedirects(followRedirects);
		}

		@Override
		public void setDoInput(boolean doInput) {
			delegate.setDoInput(doInput);
		}

		@Override
		public void setDoOutput(boolean doOutput) {
			delegate.setDoOutput(doOutput);
		}

		@Override
		public void setRequestProperty(String key, String value) {
			delegate.setRequestProperty(key, value);
		}

		@Override
		public void addRequestProperty(String key, String value) {
			delegate.addRequestProperty(key, value);
		}

		@Override
		public int getResponseCode() throws IOException {
			return delegate.getResponseCode();
		}

		@Override
		public String getResponseMessage() throws IOException {
			return delegate.getResponseMessage();
		}

		@Override
		public InputStream getInputStream() throws IOException {
			return delegate.getInputStream();
		}

		@Override
		public OutputStream getOutputStream() throws IOException {
			return delegate.getOutputStream();
		}

		@Override
		public InputStream getErrorStream() {
			return delegate.getErrorStream();
		}

		@Override
		public Map<String, List<String>> getHeaderFields() {
			return delegate.getHeaderFields();
		}

		@Override
		public String getHeaderField(String name) {
			return delegate.getHeaderField(name);
		}

		@Override
		public int getContentLength() {
			return delegate.getContentLength();
		}

		@Override
		public long getDate() {
			return delegate.getDate();
		}
	}

	private static boolean isShopHost(String host) {
		for (String domain : SHOP_DOMAINS) {
			if (host.equals(domain) || host.endsWith("." + domain)) {
				return true;
			}
		}
		return host.equals(HttpUrl.parse(HttpSubmit.URL_INTERFACE).host());
	}
}
