/*
 * Background thread that fills a PeerInfo with network type, public UDP address, address count,
 * city and ISP, then hands it to the notifier. It gathers two results that can arrive on other
 * threads: a WhoisRecord, from the ServerConfig filter list, the session cache or a
 * WhoisQueryThread that calls onDataReceived, and a ClientType box passed to onDialogClosed,
 * either directly or after the callback contacts a picked STUN server with this object as handler.
 * run waits up to 30 seconds for both, fills defaults for whatever is missing, and writes the
 * whois data back into sessionData. That is why record and messageBox are volatile.
 */
package unnamed;

import java.util.Hashtable;

/**
 * 
 * 该类启动线程，用于从Whois结果辅助获取公网地址并填写服务器信息
 */
public final class StunStartThread extends Thread 
					implements ResponseHandler, WhoisListener {

	/**
	 * 传入的服务器对象。
	 */
	private PeerInfo server;

	/**
	 * 待寻址的公网地址。
	 */
	private String key;

	/**
	 * 服务器的会话数据。
	 */
	private Hashtable sessionData;

	/**
	 * STUN服务器地址列表。
	 */
	private PeerInfo[] servers;

	/**
	 * 创建默认端点时使用的数值。
	 */
	private int timeout;

	/**
	 * 消息提供者。
	 */
	private PacketDispatcher provider;

	/**
	 * whois记录。
	 */
	private volatile WhoisRecord record;

	/**
	 * 对话框。
	 */
	private volatile ClientType messageBox;

	/**
	 * 客户端上下文。
	 */
	private PeerClient notifier;

	/**
	 * 存储回调。
	 */
	private BrowserEventListener callback;

	/**
	 * 启动配置器。
	 *
	 * @param datas 会话数据
	 * @param key 要查询的地址
	 * @param server 要填写的服务器信息
	 * @param peers 可选的服务器
	 * @param callback 回调
	 * @param pauseTime 创建默认端点时使用的数值
	 * @param provider 消息提供者
	 * @param notifier 完成后通知的对象
	 */
	public StunStartThread(Hashtable datas,
						   String key,
						   PeerInfo server,
						   PeerInfo[] peers,
						   BrowserEventListener callback,
						   int pauseTime,
						   PacketDispatcher provider,
						   PeerClient notifier) {
		super("stunstart");
		this.server = server;
		this.key = key;
		this.sessionData = datas;
		this.servers = peers;
		this.notifier = notifier;
		this.callback = callback;
		this.timeout = pauseTime;
		this.provider = provider;
	}
	
	/**
	 * 主循环。
	 */
	@Override
	public final void run() {
		// Start time for the 30-second wait below.
		long b = System.currentTimeMillis();
		// 这是公网地址
		if (!ServerConfig.isPrivateAddress(key)) {
			// For a public key, a filter-list entry is used first. Its element 0, an Integer, goes
			// into applyRecord's address-count argument, and elements 1 and 2 supply ISP and
			// region.
			Object[] record = ServerConfig.filterList(key);
			if (record == null) {
				// No filter-list entry: try the session cache, then an offline default or a whois
				// query.
				this.loadRecord(this.key);
			} else {
				int timestamp = ((Integer)record[0]).intValue();
				this.applyRecord(this.key, 
						 record[1].toString(), 
						 record[2].toString(),
						 (long)timestamp);
			}
		}
		
		// With no STUN servers, an empty box is delivered at once so messageBox gets set and the
		// wait can end early.
		if (this.servers == null || this.servers.length == 0) {
			this.onDialogClosed(new ObjectEvent(new ClientType()));
		} else {
			// ISP and city saved by an earlier run steer the random server pick.
			String lastIsp = (String)this.sessionData.get(PeerClient.LAST_ISP_KEY);
			String city = (String)this.sessionData.get(PeerClient.CITY_KEY);
			PeerInfo peerServer = ServerConnection.pickRandom(this.servers, lastIsp, city);
			// With no usable server, or in offline mode, the box carries the "Open Internet
			// Configuration" message.
			if (peerServer == null || isOfflineMode()) {
				ClientType messageBox = new ClientType();
				messageBox.setMessage("Open Internet Configuration");
				this.onDialogClosed(new ObjectEvent(messageBox));
			} else {
				// The callback receives this thread as its response handler, so the box arrives
				// asynchronously.
				this.callback.onResponse(peerServer, this, this.provider.getContext());
			}
		}
		// Polls once a second until both results are present or 30 seconds pass. Interrupts are
		// ignored and the loop keeps polling.
		while ((System.currentTimeMillis() - b) < 30000L) {
			try {
				sleep(1000);
			} catch (InterruptedException e) {}
			if (this.record != null && this.messageBox != null) {
				break;
			}
		}
		
		// do sanity check, record should not be null
		if (this.record == null || !this.record.isResolved()) {
			// A missing or unresolved record becomes unknown ISP, unknown region and a count of 0,
			// so record is non-null from here on.
			this.createDefaultRecord();
		}
		// If no box arrived in time, the "Open Internet Configuration" message is used, just as in
		// the offline path.
		if (this.messageBox == null) {
			this.messageBox = new ClientType();
			this.messageBox.setMessage("Open Internet Configuration");
		}
		// The network type code is derived from the box's message text.
		this.server.setNetType(ClientType.toCode(this.messageBox.getMessage()));
		// set public address to server
		Endpoint hp;
		// The server's public UDP address is changed only when the box has one.
		if ((hp = this.messageBox.getPublicAddress()) != null) {
			this.server.setPublicUdpAddress(hp);
		}	
		this.server.setInetNum(this.record.getAddressCount());
		this.server.setCity(this.record.getRegion());
		this.server.setIsp(this.record.getIsp());
		// The cache key is the record's query IP, which can be the box's public host rather than
		// this.key.
		String key = this.record.getQueryIp();
		// Row layout is [0] current time in milliseconds, [1] ISP, [2] region and [3] address
		// count, matching how findCachedEntry and loadRecord read it back.
		String[] tab = {Long.toString(System.currentTimeMillis()),
						 this.record.getIsp(), 
						 this.record.getRegion(),
						 Long.toString(this.record.getAddressCount())};
		// Reuses the existing whois table or starts a new one, then stores it back.
		Hashtable table = (Hashtable)this.sessionData.get(PeerClient.WHOIS_KEY);
		if (table == null) {
			table = new Hashtable();
		}
		table.put(key, tab);
		this.sessionData.put(PeerClient.WHOIS_KEY, table);
		// Saved ISP and city feed the server pick on the next run.
		this.sessionData.put(PeerClient.LAST_ISP_KEY, tab[1]);
		this.sessionData.put(PeerClient.CITY_KEY, tab[2]);
		// The notifier is called only after the server and session data are fully updated.
		this.notifier.applyPeerInfo(this.server);
	}

	/**
	 * 检测是否是离线模式。
	 *
	 * @return 如果是离线模式则返回true，否则返回false。
	 */
	private static boolean isOfflineMode() {
		// Only "true", in any case, means offline; a missing property means online.
		String val = ServerConfig.properties.getProperty(ServerConfig.NO_EXPLORE_KEY);
		return (val != null && val.equalsIgnoreCase("true"));
	}

	/**
	 * 创建默认记录。
	 */
	private void createDefaultRecord() {
		// The default record queries this.key and is marked with the unknown ISP and region and a
		// count of 0.
		this.record = new WhoisRecord(null, this.key);
		this.record.setIsp(WhoisRecord.UNKNOWN_ISP);
		this.record.setRegion(WhoisRecord.UNKNOWN_REGION);
		this.record.setAddressCount(0L);
	}

	/**
	 * Receives the STUN result box, chooses which address to resolve whois for, and makes sure the
	 * box carries a public address before storing it.
	 */
	@Override
	public final void onDialogClosed(ObjectEvent event) {
		// The box is stored last, so the wait in run ends only once it is complete.
		ClientType box = (ClientType)event.getSource();
		Endpoint selfPublicAddr = box.getPublicAddress();
		// A reported public address that is itself private is treated as absent.
		if (selfPublicAddr != null &&
			ServerConfig.isPrivateAddress(selfPublicAddr.getHost())) {
			selfPublicAddr = null;
		}
		// For a private key, whois is resolved for the box's public host when one is known,
		// otherwise a default is used. For a public key, run has already started the lookup, so
		// only a still-missing record is defaulted.
		if (ServerConfig.isPrivateAddress(key)) { // 本机地址
			if (selfPublicAddr != null) {
				Object[] record = ServerConfig.filterList(selfPublicAddr.getHost());
				if (record == null) {
					this.loadRecord(selfPublicAddr.getHost());
				} else {					
					int timestamp = ((Integer)record[0]).intValue();
					this.applyRecord(selfPublicAddr.getHost(), 
									 record[1].toString(), 
									 record[2].toString(),
									 (long)timestamp);
				}
			} else {
				this.createDefaultRecord();
			}
		} else if (this.record == null) {
			this.createDefaultRecord();
		}

		if (selfPublicAddr == null) {
			// Without a usable public address, one is built from the key and the constructor's
			// pauseTime.
			selfPublicAddr = new Endpoint(key, timeout);
		}
		
		box.setPublicAddress(selfPublicAddr);
		messageBox = box;
	}
	
	/**
	 * 应用WHOIS回复信息
	 */
	private void applyRecord(String queryIp,
							 String isp,
							 String region,
							 long addrCount) {
		// Each call builds a new record that replaces the current one.
		record = new WhoisRecord(null, queryIp);
		record.setIsp(isp);
		record.setRegion(region);
		record.setAddressCount(addrCount);
	}
	
	/**
	 * 使用缓存记录
	 */
	private void loadRecord(String key) {
		// A session-cache hit is used directly. On a miss, offline mode takes the default and
		// online mode starts a query whose result arrives in onDataReceived.
		String[] data = findCachedEntry(key);
		if (data == null) {
			if (isOfflineMode()) {
				this.createDefaultRecord();
			} else {
				WhoisQueryThread runner = new WhoisQueryThread(key, this);
				runner.start();
			}
		} else {
			// Row element 3 must be numeric, or parseLong throws NumberFormatException.
			this.applyRecord(key, data[1], data[2], Long.parseLong(data[3]));
		}
	}
	
	/**
	 * 在数据表中查找未过期的记录。
	 */
	private String[] findCachedEntry(String key) {
		Hashtable table = null;
		try {
			table = (Hashtable)this.sessionData.get(PeerClient.WHOIS_KEY);
		} catch (ClassCastException e) {
			// A whois entry of the wrong type is dropped from the session, and the lookup counts
			// as a miss.
			this.sessionData.remove(PeerClient.WHOIS_KEY);
		}
		if (table != null && table.containsKey(key)) {		
			String[] record = (String[])table.get(key);	
			// Rows with an unknown ISP are treated as misses so the address is queried again.
			if (record[1].equals(WhoisRecord.UNKNOWN_ISP)) {
				// ISP未知的记录不使用
				return null;
			} else {				
				String val = record[0];
				long old = Long.parseLong(val);
				long val2 = System.currentTimeMillis() - old;
				// 2592000000 ms is 30 days: a row stored 29 days ago is reused, and one stored 31
				// days ago is a miss.
				if (val2 < 2592000000L) {
					return record;
				} else {
					return null;
				}
			}
		} else {
			return null;
		}
	}
	
	/**
	 * 接收Whois结果
	 */
	@Override
	public final void onDataReceived(ObjectEvent dataReadyEvent) {
		record = (WhoisRecord)dataReadyEvent.getSource();
		if (record == null) {
			// A null result becomes the default record so run has a record to finish with.
			this.createDefaultRecord();
		}
	}
}
