/*
 * Stand-in for the whois service the P2P client asks about its public address (WhoisQueryThread).
 * A small whois server (RFC 3912: one query line over TCP, the answer, then close) that answers
 * from a local table instead of the registries. Point the client at it with
 * whoisserver=127.0.0.1:<port> in server.properties.
 *
 * Table file: one range a line, "first-ip last-ip maintainer", e.g.
 *   10.0.0.0 10.255.255.255 MAINT-CNC-BJ
 * The answer carries "inetnum: first - last" and "mnt-lower: maintainer" lines; an address in no
 * range gets "% No entries found".
 *
 * Run: java whois.WhoisServer <port> <table file>
 */
package whois;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public final class WhoisServer extends Thread {
	private final ServerSocket socket;
	private final List<String[]> table;

	public WhoisServer(ServerSocket socket, List<String[]> table) {
		super("whois stand-in");
		this.socket = socket;
		this.table = table;
		setDaemon(true);
	}

	public static List<String[]> readTable(String file) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] parts = line.split("\\s+");
				if (parts.length >= 3) {
					rows.add(new String[] {parts[0], parts[1], parts[2]});
				}
			}
		}
		return rows;
	}

	/** The whois answer for one query line. */
	public String answer(String query) {
		long ip;
		try {
			ip = toLong(query.trim());
		} catch (IOException e) {
			return "% Bad query\n";
		}
		for (String[] row : table) {
			try {
				if (toLong(row[0]) <= ip && ip <= toLong(row[1])) {
					return "% whois stand-in\n\ninetnum:        " + row[0] + " - " + row[1] + "\n"
							+ "mnt-lower:      " + row[2] + "\n";
				}
			} catch (IOException e) {
				// a bad table row matches nothing
			}
		}
		return "% No entries found\n";
	}

	private static long toLong(String ip) throws IOException {
		byte[] b = InetAddress.getByName(ip).getAddress();
		if (b.length != 4) {
			throw new IOException("not IPv4: " + ip);
		}
		return ((b[0] & 0xFFL) << 24) | ((b[1] & 0xFFL) << 16) | ((b[2] & 0xFFL) << 8) | (b[3] & 0xFFL);
	}

	@Override
	public void run() {
		while (!socket.isClosed()) {
			try (Socket s = socket.accept()) {
				s.setSoTimeout(10000);
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
				String query = in.readLine();
				OutputStream out = s.getOutputStream();
				out.write(answer(query == null ? "" : query).getBytes("ISO-8859-1"));
				out.flush();
			} catch (IOException e) {
				// next connection
			}
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 4343;
		List<String[]> table = readTable(args.length > 1 ? args[1] : "whois.txt");
		ServerSocket socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		WhoisServer server = new WhoisServer(socket, table);
		server.setDaemon(false);
		server.start();
	}
}
