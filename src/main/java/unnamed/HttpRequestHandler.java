package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;

/**
 * Answers one HTTP request of the local server: a "?snsid=" request is a remote order of the CMS,
 * a file delete for SharedFileDeleteResponder or a scan for RequestHandler; anything else is a page of the web player served from the zip cache.
 */
final class HttpRequestHandler implements Runnable {

	private Socket socket;

	private ZipResourceCache cache;

	HttpRequestHandler(Socket socket, ZipResourceCache cache) {
		this.socket = socket;
		this.cache = cache;
	}

	@Override
	public void run() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
			String line = in.readLine();
			OutputStream out = socket.getOutputStream();
			if (line == null || !line.startsWith("GET ")) {
				reply(out, "400 Bad Request", "text/plain", new byte[0]);
				return;
			}
			if (line.indexOf("?snsid=") != -1) {
				// a delete order names the file by "&md5=", a scan order has none
				String status = line.indexOf("&md5=") != -1 ? new SharedFileDeleteResponder().buildResponse(line)
						: new RequestHandler().parseRequest(line);
				reply(out, "200 OK", "text/plain; charset=UTF-8", String.valueOf(status).getBytes("UTF-8"));
				return;
			}
			String path = line.substring(4);
			int sp = path.indexOf(' ');
			if (sp != -1) {
				path = path.substring(0, sp);
			}
			// the player reads what follows "?" (snsurl|address) itself
			int q = path.indexOf('?');
			if (q != -1) {
				path = path.substring(0, q);
			}
			path = URLDecoder.decode(path, "UTF-8");
			while (path.startsWith("/")) {
				path = path.substring(1);
			}
			if (path.length() == 0) {
				path = "index.html";
			}
			byte[] body = cache == null ? null : cache.get(path);
			if (body == null) {
				reply(out, "404 Not Found", "text/plain", new byte[0]);
			} else {
				reply(out, "200 OK", contentType(path), body);
			}
		} catch (IOException e) {
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	private static void reply(OutputStream out, String status, String type, byte[] body) throws IOException {
		String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: "
				+ body.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes("ISO-8859-1"));
		out.write(body);
		out.flush();
	}

	private static String contentType(String path) {
		String p = path.toLowerCase();
		if (p.endsWith(".html") || p.endsWith(".htm")) return "text/html";
		if (p.endsWith(".js")) return "application/javascript";
		if (p.endsWith(".css")) return "text/css";
		if (p.endsWith(".gif")) return "image/gif";
		if (p.endsWith(".png")) return "image/png";
		if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
		if (p.endsWith(".swf")) return "application/x-shockwave-flash";
		return "application/octet-stream";
	}
}
