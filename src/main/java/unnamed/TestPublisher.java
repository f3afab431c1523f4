package unnamed;

import java.net.InetSocketAddress;
import java.util.ArrayList;

/**
 * Load-test worker of WorkerLauncher: connects to the server node as a simulated peer (port
 * <code>id</code> on localHost) and publishes the test file records (FileRecord bytes) with a
 * PUBLISH message every sleep interval until the run time is over. Reports "-1" when it could not
 * connect, "-2" when nothing was published, otherwise {messages, records, bytes} sent.
 */
final class TestPublisher implements Runnable {
	private String serverIp;
	private int port;
	private String localHost;
	private int localPort;
	private ArrayList entries;
	private String peerId;
	private PacketDispatcher client;
	private long sleepMillis;
	private long runTimeMillis;
	private ResultCallback stats;
	private PacketDispatcher context;
	private String threadName;

	TestPublisher(String serverIp, int port, String localHost, int id, ArrayList entries, String peerId,
			PacketDispatcher client, long sleepMillis, long runTimeMillis, ResultCallback stats, PacketDispatcher context) {
		this.serverIp = serverIp;
		this.port = port;
		this.localHost = localHost;
		this.localPort = id;
		this.entries = entries;
		this.peerId = peerId;
		this.client = client;
		this.sleepMillis = sleepMillis;
		this.runTimeMillis = runTimeMillis;
		this.stats = stats;
		this.context = context;
		this.threadName = "publish-Thread" + id;
	}

	/**
	 * A TCP session from localHost:localPort to the peer at serverIp:port, waited for up to 15 s;
	 * null (and closed) when it does not come up.
	 */
	static TcpSession connect(String localHost, int localPort, String serverIp, int port, String peerId, PacketDispatcher client) {
		TcpSession connection = new HttpChannel();
		connection.setLocalAddress(new InetSocketAddress(localHost, localPort));
		connection.setRemoteAddress(new InetSocketAddress(serverIp, port));
		connection.setSessionId(peerId);
		connection.setErrorHandler(client.getSessionManager().getEngine().getSession());
		Completion result = connection.connect();
		for (int i = 0; i < 15 && !result.isConnected(); i++) {
			try {
				Thread.sleep(1000l);
			} catch (InterruptedException e) {
			}
		}
		if (!result.isConnected()) {
			connection.disconnect();
			return null;
		}
		return connection;
	}

	public final void run() {
		TcpSession connection = connect(localHost, localPort, serverIp, port, peerId, client);
		String localId = client.getSessionManager().getHandlerName();
		if (connection == null) {
			stats.onResult(threadName, "-1");
			return;
		}
		PeerInfo self = TaskFactory.createRequest(context.getContext(), localPort);
		long messages = 0;
		long records = 0;
		long bytes = 0;
		long start = System.currentTimeMillis();
		while (System.currentTimeMillis() - start < runTimeMillis) {
			try {
				Packet publish = StunMessageFactory.newSessionListMessage(self, entries, localId, peerId);
				connection.send(publish);
			} catch (ConnectionException e) {
				break;
			}
			messages++;
			records += entries.size();
			for (int i = 0; i < entries.size(); i++)
				bytes += ((byte[]) entries.get(i)).length;
			try {
				Thread.sleep(Math.max(1, sleepMillis));
			} catch (InterruptedException e) {
				break;
			}
		}
		connection.disconnect();
		if (messages == 0) {
			stats.onResult(threadName, "-2");
		} else {
			stats.onResult(threadName, new long[] { messages, records, bytes });
		}
	}
}
