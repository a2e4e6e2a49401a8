// Stand-in for Android's legacy android.net.http.AndroidHttpClient, absent from SDK 35. It hands
// each request on to Apache httpclient 4.5 (Maven Central): the timeouts and the redirect switch
// the caller sets on getParams() are applied per request. Like the original it does not unwrap
// gzip replies itself. Plain http only: under Robolectric the android-all jar's old
// org.apache.http.conn.ssl classes hide httpclient's, so no TLS socket factory is built.
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class AndroidHttpClient {

	private final HttpParams params = new BasicHttpParams();
	private final CloseableHttpClient delegate;

	private AndroidHttpClient(String userAgent) {
		Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
		delegate = HttpClientBuilder.create().setUserAgent(userAgent)
				.setConnectionManager(new BasicHttpClientConnectionManager(registry))
				.disableContentCompression().build();
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	public HttpParams getParams() {
		return params;
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		// Requests that are not HttpRequestBase get none of these params here, unlike Android's
		// class, whose params apply to every request.
		if (request instanceof HttpRequestBase) {
			((HttpRequestBase) request).setConfig(RequestConfig.custom()
					.setConnectTimeout(HttpConnectionParams.getConnectionTimeout(params))
					.setSocketTimeout(HttpConnectionParams.getSoTimeout(params))
					.setRedirectsEnabled(HttpClientParams.isRedirecting(params))
					.build());
		}
		return delegate.execute(request);
	}

	public void close() {
		try {
			delegate.close();
		} catch (IOException e) {
		}
	}
}
