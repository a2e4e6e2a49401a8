package mobi.zendanix.sdk.android.server;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.zip.GZIPOutputStream;

import mobi.zendanix.sdk.billing.BillingTestSupport;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestTest {

	private HttpServer server;
	private String base;
	/**
	 * Synchronized, because the server's handler thread adds entries while the test thread reads
	 * them.
	 */
	private final List<String> got = Collections.synchronizedList(new ArrayList<String>());

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		// -1 tells HttpServer there is no body; 0 would mean a chunked body.
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	@Before
	public void setUp() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/form", exchange -> {
			got.add(exchange.getRequestHeaders().getFirst("Content-Type"));
			// The \A delimiter makes the whole body one token.
			got.add(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
			reply(exchange, 200, "{\"code\":3,\"message\":\"表单\"}".getBytes("UTF-8"));
		});
		server.createContext("/gzip", exchange -> {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
				gz.write("{\"code\":7,\"message\":\"压缩\"}".getBytes("UTF-8"));
			}
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
			reply(exchange, 200, zipped.toByteArray());
		});
		server.createContext("/empty", exchange -> reply(exchange, 200, new byte[0]));
		server.createContext("/fail", exchange -> reply(exchange, 500, "{\"code\":0}".getBytes("UTF-8")));
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void keyValueRequestIsPostedAsUtf8Form() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", "飙车");
		ServerResponse response = (ServerResponse) SyncServerRequest.execute(
				new ServerKeyValueRequest(base + "/form", params, ServerResponse.class));
		assertEquals("application/x-www-form-urlencoded; charset=UTF-8", got.get(0));
		// Each character of 飙车 is three UTF-8 bytes, so the value becomes six percent escapes: E9
		// A3 99 and E8 BD A6.
		assertEquals("name=%E9%A3%99%E8%BD%A6", got.get(1));
		assertEquals(3, response.getCode());
		assertEquals("表单", response.getMessage());
	}

	@Test
	public void gzipReplyIsUnwrapped() {
		ServerResponse response = (ServerResponse) SyncServerRequest.execute(
				new ServerRequest(base + "/gzip", null, ServerResponse.class));
		assertEquals(7, response.getCode());
		assertEquals("压缩", response.getMessage());
	}

	@Test
	public void emptyBodyGivesHttpStatusAndNon200GivesNull() {
		ServerResponse empty = (ServerResponse) SyncServerRequest.execute(
				new ServerRequest(base + "/empty", null, ServerResponse.class));
		// An empty 200 body yields a response whose code is the HTTP status, yet isOK treats it as
		// not OK.
		assertEquals(200, empty.getCode());
		assertFalse(ServerResponse.isOK(empty));
		// A non-200 status gives null even when the body is valid JSON.
		assertNull(SyncServerRequest.execute(new ServerRequest(base + "/fail", null, ServerResponse.class)));
	}

	@Test
	public void asyncHandsResultToCallbackOnCallersLooper() throws Exception {
		final List<Object> result = new ArrayList<Object>();
		AsyncServerRequest.sendRequest(new ServerRequest(base + "/gzip", null, ServerResponse.class),
				new ServerCallback<ServerResponse>() {
					public void onResponse(ServerResponse response) {
						result.add(Thread.currentThread());
						result.add(response.getCode());
					}
				});
		// idleUntil runs the main looper, so the callback must arrive on the thread that sent the
		// request.
		BillingTestSupport.idleUntil(() -> !result.isEmpty());
		assertEquals(Arrays.asList(Thread.currentThread(), 7), result);
	}
}
