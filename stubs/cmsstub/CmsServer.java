package cmsstub;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * STAND-IN for the content management server (CMS) that ConfigScanner syncs scanned media to. It
 * is not part of the project. It keeps the media it was sent in memory, records every request,
 * and answers the way ConfigScanner reads it: a query lists the entries as
 * "<zclng>fid,path;...</zclng>", the path being the upload's folder (mpath) and name (fname), which
 * UploadUrlBuilder.collectUploads compares with the file's full path; an upload answers "success",
 * a delete answers "successed", and a wrong user or password answers "fail". Parameters arrive
 * GBK-encoded.
 *
 * Point server.properties at it on loopback: query_add=http://127.0.0.1:PORT/query,
 * upload_add=http://127.0.0.1:PORT/upload, delete_add=http://127.0.0.1:PORT/delete, with
 * content_user/content_pwd equal to the user and password given here.
 *
 * Run: java -cp ... cmsstub.CmsServer PORT USER PASSWORD [request-log-file]
 */
public final class CmsServer implements HttpHandler {

	private final String user;

	private final String password;

	private final String logFile;

	private HttpServer server;

	/** fid to full path (mpath + fname) of the media the CMS holds. */
	private final Map entries = new LinkedHashMap();

	/** Each request: path and decoded parameters. */
	private final List requests = new ArrayList();

	public CmsServer(String user, String password, String logFile) {
		this.user = user;
		this.password = password;
		this.logFile = logFile;
	}

	public final synchronized void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public final void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	public final synchronized List getRequests() {
		return new ArrayList(requests);
	}

	public final synchronized Map getEntries() {
		return new LinkedHashMap(entries);
	}

	public final void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		Map params = parse(query);
		String answer;
		synchronized (this) {
			requests.add(new Object[] { path, params });
			log(path + " " + params);
			if (!user.equals(params.get("uname")) || !password.equals(params.get("upass"))) {
				answer = "fail";
			} else if (path.endsWith("/query")) {
				StringBuffer sb = new StringBuffer("<zclng>");
				for (Iterator it = entries.entrySet().iterator(); it.hasNext();) {
					Map.Entry e = (Map.Entry) it.next();
					sb.append(e.getKey()).append(',').append(e.getValue());
					if (it.hasNext()) {
						sb.append(';');
					}
				}
				answer = sb.append("</zclng>").toString();
			} else if (path.endsWith("/upload")) {
				if (params.get("fid") == null || params.get("fname") == null || params.get("mpath") == null) {
					answer = "fail";
				} else {
					entries.put(params.get("fid"), (String) params.get("mpath") + params.get("fname"));
					answer = "success";
				}
			} else if (path.endsWith("/delete")) {
				answer = entries.remove(params.get("fid")) != null ? "successed" : "fail";
			} else {
				answer = "fail";
			}
		}
		byte[] body = answer.getBytes("GBK");
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=GBK");
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map parse(String query) throws IOException {
		Map map = new LinkedHashMap();
		if (query == null) {
			return map;
		}
		String[] pairs = query.split("&");
		for (int i = 0; i < pairs.length; i++) {
			int eq = pairs[i].indexOf('=');
			if (eq <= 0) {
				continue;
			}
			map.put(URLDecoder.decode(pairs[i].substring(0, eq), "GBK"),
					URLDecoder.decode(pairs[i].substring(eq + 1), "GBK"));
		}
		return map;
	}

	private void log(String line) {
		if (logFile == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(logFile, true);
			out.write((line + "\n").getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
		}
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 3) {
			System.err.println("usage: CmsServer PORT USER PASSWORD [request-log-file]");
			System.exit(1);
		}
		CmsServer cms = new CmsServer(args[1], args[2], args.length > 3 ? args[3] : null);
		cms.start(Integer.parseInt(args[0]));
		System.out.println("CMS stand-in on 127.0.0.1:" + args[0]);
	}
}
