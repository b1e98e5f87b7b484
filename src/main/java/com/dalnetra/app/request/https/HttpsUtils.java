package com.dalnetra.app.request.https;

import com.dalnetra.app.util.HttpSubmit;

import java.io.IOException;
import java.security.KeyStore;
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
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one OkHttp client of the request layer, with the platform's TLS trust, and the socket factory
 * and host check for the HttpsURLConnection requests.
 * <p>
 * The setting "dalnetra.server" (a system property, e.g. http://127.0.0.1:8080) sends every request
 * of this client for the shop's own hosts to that server instead, path and query kept; without it the
 * hosts stay as the code gives them.
 */
public class HttpsUtils {
	public static final String SERVER_PROPERTY = "dalnetra.server";
	/** The shop's domains: app., m. and the others below them. */
	private static final String[] SHOP_DOMAINS = { "shop.example", "pharmacy.example" };

	public static class SSLParams {
		public SSLSocketFactory sSLSocketFactory;
		public X509TrustManager trustManager;
	}

	private static HttpsUtils instance;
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
	 * The URL on the server that the setting names when the URL is one of the shop's hosts;
	 * otherwise the URL itself.
	 */
	public static HttpUrl toServer(HttpUrl url) {
		String server = System.getProperty(SERVER_PROPERTY);
		HttpUrl to = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
		if (to == null || !isShopHost(url.host())) {
			return url;
		}
		return url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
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
