package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Asks a whois server (RFC 3912: the query line over TCP, the answer until the server closes)
 * about one IP address and hands the parsed WhoisRecord to the listener. The server is the
 * server.properties value "whoisserver" (host or host:port), by default whois.apnic.net:43.
 */
public final class WhoisQueryThread extends Thread {
	public static String WHOIS_SERVER_KEY = "whoisserver";
	private static String DEFAULT_SERVER = "whois.apnic.net:43";
	private static int TIMEOUT = 10000;

	private String ip;
	private WhoisListener listener;

	public WhoisQueryThread(String ip, WhoisListener listener) {
		super("whois");
		this.ip = ip;
		this.listener = listener;
		setDaemon(true);
	}

	@Override
	public final void run() {
		String response = null;
		try {
			response = query(ip);
		} catch (IOException e) {
			ServerConfig.logError(e);
		}
		WhoisRecord.lookupCount++;
		// Without an answer the record stays unresolved ("unknown").
		listener.onDataReceived(new ObjectEvent(new WhoisRecord(response, ip)));
	}

	private static String query(String ip) throws IOException {
		String server = ServerConfig.properties.getProperty(WHOIS_SERVER_KEY, DEFAULT_SERVER).trim();
		int port = 43;
		int colon = server.lastIndexOf(':');
		if (colon > 0) {
			port = Integer.parseInt(server.substring(colon + 1).trim());
			server = server.substring(0, colon);
		}
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(server, port), TIMEOUT);
			socket.setSoTimeout(TIMEOUT);
			OutputStream out = socket.getOutputStream();
			out.write((ip + "\r\n").getBytes("ISO-8859-1"));
			out.flush();
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				answer.write(buffer, 0, n);
			}
			return answer.toString("ISO-8859-1");
		} finally {
			socket.close();
		}
	}
}
