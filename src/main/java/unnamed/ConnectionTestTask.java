package unnamed;


/**
 * Load-test worker of LiveSourceTask: connects to the server node as a simulated peer, greets it,
 * asks it for the live channel <code>url</code> (LiveStartTask) and then counts the live packets
 * (0x8062) it receives until the run time is over, asking again every sleep interval while none
 * arrive. Reports "-1" when it could not connect, "-2" when no live data came, otherwise
 * {requests, packets, bytes}.
 */
final class ConnectionTestTask implements Runnable, DataListener {
	private String serverIp;
	private int port;
	private String localHost;
	private int localPort;
	private String url;
	private String peerId;
	private PacketDispatcher client;
	private long sleepMillis;
	private long runTimeMillis;
	private ResultCallback stats;
	private PacketDispatcher context;
	private String threadName;
	private byte[] key = HashKey.getInstance().getKey();
	private TcpSession connection;
	private String lock = new String("lock");
	private long requestCount;
	private long packetCount;
	private long bytesReceived;

	ConnectionTestTask(String serverIp, int port, String localHost, int id, String url, String peerId,
			PacketDispatcher client, long sleepMillis, long runTimeMillis, ResultCallback stats, PacketDispatcher context) {
		this.serverIp = serverIp;
		this.port = port;
		this.localHost = localHost;
		this.localPort = id;
		this.url = url;
		this.peerId = peerId;
		this.client = client;
		this.sleepMillis = sleepMillis;
		this.runTimeMillis = runTimeMillis;
		this.stats = stats;
		this.context = context;
		this.threadName = "live-Thread" + id;
	}

	public final byte[] getToken() {
		return key;
	}

	public final void onMessage(Packet packet) {
		Attribute attr = packet.createPart('\u8062');
		if (attr == null)
			return;
		byte[] data = ((LiveResponseAttribute) attr).getPayload();
		synchronized (lock) {
			packetCount++;
			bytesReceived += data == null ? 0 : data.length;
			lock.notifyAll();
		}
	}

	public final void run() {
		connection = TestPublisher.connect(localHost, localPort, serverIp, port, peerId, client);
		String localId = client.getSessionManager().getHandlerName();
		if (connection == null || localId == null || peerId == null) {
			if (connection != null)
				connection.disconnect();
			stats.onResult(threadName, "-1");
			return;
		}
		try {
			WelcomeRequest welcome = new WelcomeRequest();
			PeerInfoAttribute2 attr = new PeerInfoAttribute2();
			attr.setPeerInfo(TaskFactory.createRequest(context.getContext(), localPort));
			welcome.addAttribute(attr);
			welcome = (WelcomeRequest) StunMessageFactory.newRequest(localId, peerId, welcome);
			welcome.setKey(HashKey.getInstance().getKey());
			connection.send(welcome);
		} catch (Exception e) {
			connection.disconnect();
			stats.onResult(threadName, "-1");
			return;
		}
		client.putPeerCallback(key, this);
		long start = System.currentTimeMillis();
		while (System.currentTimeMillis() - start < runTimeMillis) {
			long before;
			synchronized (lock) {
				before = packetCount;
			}
			if (before == 0 || requestCount == 0) {
				LiveStartTask request = new LiveStartTask();
				try {
					request.addAttribute(new LiveStartAttribute(url, 0));
				} catch (ConnectionException e) {
					break;
				}
				StunMessage routed = (StunMessage) StunMessageFactory.newRequest(localId, peerId, request);
				routed.setKey(key);
				connection.send(routed);
				requestCount++;
			}
			synchronized (lock) {
				try {
					lock.wait(Math.max(1, sleepMillis));
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		connection.disconnect();
		if (packetCount == 0) {
			stats.onResult(threadName, "-2");
		} else {
			stats.onResult(threadName, new long[] { requestCount, packetCount, bytesReceived });
		}
	}
}
