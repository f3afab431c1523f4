/*
 * Runs a timed download test against one peer. run connects an HttpChannel, sends a welcome packet
 * carrying a PeerInfo built for the local port, and registers this object with owner under key. It
 * then keeps requesting the block at currentBlock and waiting on lock. onMessage handles each
 * reply: it checks the MD5 and the CRC, counts good blocks, moves currentBlock on and wakes run.
 * resultListener receives "-1" when connecting fails, "-2" when no block arrived, and otherwise a
 * long[3] of requests, blocks and bytes.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public final class TestFileRequest implements Runnable, DataListener{
	private long bytesReceived = 0l;
	private long blocksReceived = 0l;
	private long requestCount = 0l;
	/**
	 * The monitor shared by run and onMessage: run waits on it after each request, and onMessage
	 * notifies it after each block reply.
	 */
	private String lock = new String("lock");
	private TcpSession connection;
	private String md5;
	private int blockCount;
	private int currentBlock;
	/**
	 * Holds two CRC16 bytes per block, with block n at offsets 2n and 2n+1; when null, no CRC
	 * check is made.
	 */
	private byte[] crcs;

	private String peerId = null;
	private String localId;
	private byte[] key;
	private String localHost;
	private int localPort;
	private String remoteHost;
	private int remotePort;
	private long waitInterval;
	private PacketDispatcher owner;
	private String threadName;
	private long duration ;
	private ResultCallback resultListener;
	private PeerInfo target;
	private String token;
	private PacketDispatcher context;
	
	/**
	 * Shared by all instances; it counts finished runs for the log line at the end of run.
	 */
	private static AtomicInteger closedCount = new AtomicInteger();
	
	public TestFileRequest(String host, int port, String localHost, int localPort, 
			String md5, int blockCount, byte[] crcs, String peerId,
			PacketDispatcher owner, long waitInterval, long duration, ResultCallback resultListener, PacketDispatcher context){
		this.md5 = md5;
		this.blockCount = blockCount;
		this.crcs = crcs;
		this.peerId = peerId;
		this.localId = owner.getSessionManager().getHandlerName();
		this.key = HashKey.getInstance().getKey();
		this.localHost = localHost;
		this.localPort = localPort;
		this.remotePort = port;
		this.context = context;
		this.target = TaskFactory.createRequest(context.getContext(), localPort);
		this.token = this.target.getPeerId();
		this.remoteHost = host;
		this.waitInterval = waitInterval;
		this.owner = owner;
		this.threadName = "test-Thread" + localPort;
		this.duration = duration;
		this.resultListener = resultListener;
	}
	/**
	 * Adds the local id, the remote id when present, and the token, the last two each under its
	 * own attribute code.
	 */
	private Packet addHeaders(String localId, String remoteId, Packet request) throws ConnectionException{
		request.handle(ByteWrapper.wrap(localId));
		if(remoteId != null)
			request.handle(ByteWrapper.wrap(remoteId, '\u8034'));
		request.handle(ByteWrapper.wrap(token, '\u8033'));
		return request;
	}
	
	private int sameCount = 0;
	private int emptyCount = 0;
	public final byte[] getToken() {
		return this.key;
	}
	
	public final void onMessage(Packet packet){
		// A reply without this part is ignored entirely and does not wake run.
		Attribute attr = packet.createPart('\u8054');
		if(attr != null) {
		AddressAttr blockAddr = (AddressAttr)attr;
		String md5 = blockAddr.getMd5();
		if(!md5.equals(this.md5)){
			ServerConfig.logError(this.threadName + " 收到的数据是错的检查MD5码不一样 " + md5+"  " + this.md5);
			ServerConfig.appendRecord(this.threadName + " 收到的数据是错的 " + this.md5);
		}
		byte[] buf = blockAddr.getPayload();
		int block = blockAddr.getBlockIndex();
		boolean checkCRC = (this.crcs == null ? true : false);
		if(this.crcs != null){
			byte[] crc_head = Crc16.checksum(buf, 0, buf.length);
			byte[] crc_disk = new byte[2];
			// block << 1 picks this block's pair of bytes: block 5 compares bytes 10 and 11.
			System.arraycopy(this.crcs, block << 1, crc_disk, 0, crc_disk.length);
			checkCRC = Arrays.equals(crc_head, crc_disk);
		}
		if(!checkCRC){
			ServerConfig.logError(this.threadName + " 收到的数据是错的因为检查了CRC" + " 块号: " + block+"  "+this.md5+" "+buf.length);
			ServerConfig.appendRecord(this.threadName + " 收到的数据是错的因为检查了CRC" + " 块号: " + block + "  " + this.md5 + "  "
					+ buf.length);
		}else if(md5.equals(this.md5)){
			this.bytesReceived += buf.length;
			this.blocksReceived++;
			System.err.println(" block is: " + block + "  " + (blockCount - 1));
			if(block >= blockCount - 1)
				this.currentBlock = 0;
			else
				this.currentBlock++;
		}
		// run is woken after any reply that carries the part, valid or not.
		synchronized(lock){
			lock.notifyAll();
		}
		}
	}
	
	public final void run(){
		try{
			InetSocketAddress myAddress = new InetSocketAddress(localHost, localPort);
			InetSocketAddress remoteAddress = new InetSocketAddress(remoteHost, remotePort);
			connection = new HttpChannel();
			connection.setRemoteAddress(remoteAddress);
			connection.setLocalAddress(myAddress);
			connection.setSessionId(peerId);
			connection.setErrorHandler(new LoadTestNotifier(owner));
System.err.println(" myport is: " + myAddress);
			connection.setTimeout(ConfigReader.getInt("session.tcptimeout", 60) * 1000L);
			Completion result = connection.connect();
			if(!result.isConnected()){
				// A failed connect is polled again once a second on the same Completion, for up to
				// 15 seconds, before giving up.
				for(int i = 0; i < 15; i++){
					try{
						Thread.sleep(1000l);
					}catch(InterruptedException e){
						
					}
					if(result.isConnected())
						break;
				}
			}
			if(result.isConnected()){
				System.err.println(" 连接上了 " + peerId);
				WelcomeRequest request = null;
				try{
					request = addHeaders();
				}catch(ProtocolException e){
					e.printStackTrace();
				}
				try{
					connection.send(request);
				}catch(RuntimeException e){
					e.printStackTrace();
				}
			}else{
				System.err.println(" 连接时关闭了 test");
				connection.disconnect();
				resultListener.onResult(this.threadName, "-1");
				return;
			}
		}catch(RuntimeException e){
			ServerConfig.appendRecord(this.threadName + " 连接出错，线程结束 " + e.getMessage());
			if(connection != null)
				connection.disconnect();
			resultListener.onResult(this.threadName, "-1");
			return;
		}
		try{
			Thread.sleep(1000l);
		}catch(InterruptedException e){
			
		}
		// Registered after the one-second pause, under key, the same value getToken returns.
		owner.putPeerCallback(key, this);
		long startTime = System.currentTimeMillis();
	
		while(true){
			if(System.currentTimeMillis() - startTime >= duration) break;
			FileRequest request = null;
			try{
				// Stall check: sameCount holds the currentBlock seen on the previous pass. With no
				// replies, currentBlock stays 0 and emptyCount goes 1, 2, 3, so the loop ends
				// before a third request is sent; any progress resets the count.
				if(currentBlock == sameCount)
					emptyCount++;
				else {
					sameCount = currentBlock;
					emptyCount = 0;
				}
				if(emptyCount == 3) break;
				request = addBlockHeaders(currentBlock);
			}catch(ProtocolException e){
			}
			try{
				connection.send(request);
			}catch(RuntimeException e){
				ServerConfig.logError(this.threadName + " 发送测试数据时出错线程结束 " + e.getMessage());
				ServerConfig.appendRecord(this.threadName + " 发送数据时出错线程结束 " + e.getMessage());
				break;
			}
			requestCount++;
			synchronized(lock){
				try{
					// Waits up to waitInterval, or less if onMessage notifies first.
					lock.wait(waitInterval);
				}catch(InterruptedException e){
					
				}
			}			
		}
		System.err.println(" testfilerequest 中关闭了: 没有收到数据次数 " + 
				this.emptyCount + " 已关闭数: " + closedCount.incrementAndGet() + " 时间:  " 
					+ (System.currentTimeMillis() - startTime));
		connection.disconnect();
		if(blocksReceived == 0){
			this.resultListener.onResult(this.threadName, "-2");
			return;
		}
		long results[] = new long[3];
		results[0] = requestCount;
		results[1] = blocksReceived;
		results[2] = bytesReceived;
		
		resultListener.onResult(this.threadName, results);
	}
	private PacketDispatcher getReqContext(){
		return context;
	}
	private FileRequest addBlockHeaders(int block) throws ProtocolException, ConnectionException{
		// Throws ConnectionException when either id is missing.
		if(localId == null || peerId == null)
			throw new ConnectionException();
		FileRequest fr = new FileRequest();
		FileTag tag = new FileTag(block, md5, DownloadTask.defaultTimeout);
		fr.addTag(tag);
		FileRequest packet = (FileRequest)addHeaders(localId, peerId, fr);
		packet.setKey(key);
		System.err.println(" md5 is: " + md5);
		return packet;
	}
	private WelcomeRequest addHeaders() throws ProtocolException{
		PeerInfo info = this.target;
		String localId = this.getReqContext().getSessionManager().getHandlerName();
		String peerId = this.peerId;
		if(localId == null || peerId == null)
			throw new ConnectionException();
		WelcomeRequest request = new WelcomeRequest();
		PeerInfoAttribute2 attr = new PeerInfoAttribute2();
		attr.setPeerInfo(info);
		request.addAttribute(attr);
		WelcomeRequest packet = (WelcomeRequest)addHeaders(localId, peerId, request);
		// The key is fetched again from HashKey here instead of being taken from the field.
		packet.setKey(HashKey.getInstance().getKey());
		return packet;
	}
	
}
