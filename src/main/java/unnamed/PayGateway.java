package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;

public class PayGateway {

	private RightsManager localClient;
	private AuthThread2 remoteClient;
	private int mode;
	private Host callback;
	private VideoPayDialog ui;
	
	private String[] serverUrls;

	public PayGateway() {
	}

	public PayGateway(Host callback) {
		mode = 0;
		serverUrls = new String[] {
				"http://203.0.113.10/",
				"http://192.168.16.53/pay/",
				"http://www.paysite.example/pay/",
				"http://auth.payservice.example/pay/", 
				"http://authtest.payservice.example/pay/"
			};
		String hosts = ServerConfig.getProperty(ServerConfig.PAY_HOSTS_KEY);
		if (hosts != null) {
			serverUrls = hosts.split(",");
		}
		this.callback = callback;
		this.localClient = new RightsManager(callback);
		this.remoteClient = new AuthThread2(callback);
		ui = new VideoPayDialog(null, "收费", this);
	}

	/**
	 * Shows the charge dialog for an order; its answer comes back through report or setLevel.
	 */
	public void confirm(final ChargeItem item, final SnsUrl url) {
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ui.showOrder(item, url);
			}
		});
	}

	public boolean handleEvent(Object event, SnsUrl url, int state,
			String value) {
		if (mode == 0) {
			return this.remoteClient.queueResult(event, url, state, value);
		} else {
			return true;
		}
	}

	private static String readRedirect(File file) {
		try {
			RandomAccessFile rf = new RandomAccessFile(file, "r");
			byte[] buff = new byte[VideoFileInfo.chunkSize];
			rf.read(buff);
			rf.close();
			byte[] head = new byte[128];
			System.arraycopy(buff, 0, head, 0, head.length);
			String line = new String(head).trim();
			int chunk = line.indexOf("time=");
			int chunk2 = line.indexOf(";rate=");
			if (chunk > 0 && chunk2 > 0 && chunk < chunk2) {
				// the server address precedes "time="
				return line.substring(0, chunk);
			} else if (head[0] == 'h' && head[1] == 't' && head[2] == 't'
					&& head[3] == 'p') {
				// return http
				return "http://" + HostConfig.host;
			} else {
				return null;
			}
		} catch (FileNotFoundException ex) {
			// returns null, so no auth is needed
		} catch (IOException e) {
			// returns null, so no auth is needed
		}
		return null;
	}

	/**
	 * get server index in the known server list
	 * 
	 * @param url
	 * @return 0 if the url is one of the known servers, otherwise 1.
	 */
	private int serverIndex(String url) {
		for (int i = 0; i < serverUrls.length; i++) {
			if (serverUrls[i].equalsIgnoreCase(url)) {
				return 0;
			}
		}
		return 1;
	}

	/**
	 * request url charging status. Reads the server url from the file; a file
	 * without a server needs no auth. A known server is asked through the
	 * remote client, any other through the local rights manager.
	 * 
	 * @param dir
	 *            local file path
	 * @param url
	 *            url for current file
	 * @param charge
	 *            type of charging
	 * @param live
	 *            live or not
	 * @param related
	 *            the file has relational file
	 * @return if user can do action
	 */
	public Object[] request(String dir, SnsUrl url, int charge, int live,
			int related) {
		File file = new File(dir);
		String server = readRedirect(file);
		if (server == null) {
			return new Object[] { true, null, null };
		}
		if (server != null && !server.endsWith("/"))
			server += "/";
		boolean manager = (server.indexOf(HostConfig.host) > 0);
		if (manager) {
			byte[] probe = VideoFileInfo.buildProbeHeader(dir);
			return new Object[] { probe != null, probe, null };
		} else {
			mode = serverIndex(server);
			if (mode == 0) {
				return this.remoteClient.requestAuth(dir, url, charge, live,
						related);
			} else {
				return this.localClient.getRights(dir, url, charge, live,
						related);
			}
		}
	}

	public void reset() {
		if (mode != 0) {
			localClient.cancelLoad();
		}
		mode = 0;
	}

	/**
	 * Passes a report to the remote client.
	 */
	public void report(String userId, String programId, String charge,
			String price) {
		remoteClient.queueRequest(userId, programId, charge, price);
	}

	/**
	 * Passes the charge level to the host.
	 */
	public void setLevel(int level) {
		callback.setSpeed(level);
	}

	public void send(ChargeItem item, String payMethod) {
		String serial = item.getId();
		String userId = item.getKey();
		String channel = item.getName();
		remoteClient.queueRequest(channel, serial, userId, payMethod);
	}
}
