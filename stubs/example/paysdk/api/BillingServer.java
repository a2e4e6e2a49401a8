// Stand-in for the billing server behind URLS.DOMAIN (api.paysdk.example), which cannot be had
// here. A plain local HTTP server on 127.0.0.1: it answers /billing/sdk/init and
// /billing/sdk/report with {"code":0} (no switch_payment_method), anything else with 404, and
// keeps every request it got. Point the app at it with
// -Dzendanix.billing.domain=127.0.0.1:<port>; run main(port) to start it on its own.
package example.paysdk.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.sdk.util.IOUtil;

public class BillingServer {

	public static final String INIT = "/billing/sdk/init";
	public static final String REPORT = "/billing/sdk/report";

	/** One request as received: its path and its body as UTF-8 text. */
	public static class Received {
		public final String path;
		public final String body;

		Received(String path, String body) {
			this.path = path;
			this.body = body;
		}
	}

	private final HttpServer server;
	private final List<Received> received = new ArrayList<Received>();

	private BillingServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				String body = read(exchange.getRequestBody());
				synchronized (received) {
					received.add(new Received(path, body));
					received.notifyAll();
				}
				boolean known = INIT.equals(path) || REPORT.equals(path);
				byte[] reply = (known ? "{\"code\":0}" : "").getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(known ? 200 : 404, known ? reply.length : -1);
				OutputStream os = exchange.getResponseBody();
				os.write(reply);
				os.close();
			}
		});
		server.start();
	}

	/** Starts on a free port of 127.0.0.1. */
	public static BillingServer start() throws IOException {
		return new BillingServer(0);
	}

	public static BillingServer start(int port) throws IOException {
		return new BillingServer(port);
	}

	/** The value for URLS.DOMAIN: "127.0.0.1:port". */
	public String domain() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	/** The bodies posted to path, waiting up to timeoutMs until there are at least count. */
	public List<String> await(String path, int count, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		synchronized (received) {
			while (true) {
				List<String> bodies = new ArrayList<String>();
				for (Received r : received) {
					if (r.path.equals(path)) {
						bodies.add(r.body);
					}
				}
				long left = end - System.currentTimeMillis();
				if (bodies.size() >= count || left <= 0) {
					return bodies;
				}
				received.wait(left);
			}
		}
	}

	public void clear() {
		synchronized (received) {
			received.clear();
		}
	}

	private static String read(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		IOUtil.copyStream(is, bos);
		return bos.toString("UTF-8");
	}

	public static void main(String[] args) throws IOException {
		BillingServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("billing server: -Dzendanix.billing.domain=" + server.domain());
	}
}
