package paystub;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * STAND-IN for the pay and rights servers (billing, outside this project). It listens on
 * loopback and answers every title as NOT PAID; it gives no keys:
 * <ul>
 * <li>key, charge and confirm requests (encryptData.seam, charge.seam, chargeConfirm.seam): the
 * lines "state=1", "md5=...", "name=" (its own address, where the order is charged and confirmed)
 * and "id=" (the number of the request) (state 1: the title must be paid), without key data;</li>
 * <li>any other request (the rights query named in a media file): the reply
 * &lt;zclcmq&gt;...&lt;/zclcmq&gt; carrying the code "3" (no key for the title), in the custom
 * Base64 of the client.</li>
 * </ul>
 * Point the client at it with the setting payhosts=http://127.0.0.1:&lt;port&gt;/pay/ (and a
 * media header naming http://127.0.0.1:&lt;port&gt;/...). Run: java -cp &lt;classes&gt;
 * paystub.PayStandIn &lt;port&gt;
 */
public final class PayStandIn {

	private HttpServer server;
	private volatile int requests = 0;
	private volatile String last;

	public PayStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				requests++;
				URI uri = ex.getRequestURI();
				last = uri.toString();
				String path = uri.getPath();
				String md5 = param(uri.getRawQuery(), "md5");
				String body;
				if (path.endsWith(".seam")) {
					body = "state=1\nmd5=" + (md5 == null ? "" : md5) + "\nname=http://"
							+ ex.getRequestHeaders().getFirst("Host") + path.substring(0, path.lastIndexOf('/') + 1)
							+ "\nid=" + requests + "\n";
				} else {
					String b64 = java.util.Base64.getEncoder().encodeToString("3".getBytes())
							.replace('+', '-').replace('/', '_').replace('=', '*');
					body = "<zclcmq>" + b64 + "</zclcmq>";
				}
				byte[] out = body.getBytes("UTF-8");
				ex.sendResponseHeaders(200, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** How many requests were answered. */
	public int getRequests() {
		return requests;
	}

	/** The path and query of the last request. */
	public String getLastRequest() {
		return last;
	}

	public void stop() {
		server.stop(0);
	}

	private static String param(String query, String name) {
		if (query == null) {
			return null;
		}
		String[] parts = query.split("&");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].startsWith(name + "=")) {
				return parts[i].substring(name.length() + 1);
			}
		}
		return null;
	}

	public static void main(String[] args) throws Exception {
		PayStandIn s = new PayStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("pay stand-in on 127.0.0.1:" + s.getPort());
	}
}
