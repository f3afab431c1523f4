/*
 * A singleton, created on first use, that coordinates upload and download traffic with upload
 * nodes. init registers it as the dispatcher's error listener and reads the enable flags; if
 * either flag is on, it creates the connect task and sender and connects the nodes listed as
 * upload0 to upload9. onMessage handles each incoming packet by its type. It forwards matching
 * payloads to pending requests, turns acknowledgements into completion or missing-block calls on
 * the sender, answers pings, connects announced nodes, and passes upload or download results to
 * the sender when enabled. handleFile sends files to DistributeManager directly or through
 * ShareFileLocator's queue.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *该类主要是控制上传分中心对条目的管理
 */
public final class UploadManager implements UploadListener, MessageListener, FileCallback {
	
	/**
	 * Keyed by MessageSource name; addRequest allows at most three entries.
	 */
	private Hashtable pendingRequests = new Hashtable(); //处理上传分中心对条目的请求。
	private UploadConnectTask chunkCache;
	private UploadSender uploadSender;
	//按属性文件中的配置设置是否允许上传下载
	private boolean uploadEnabled = false;
	private boolean downloadEnabled = false;

	private PacketDispatcher connection = null;
	private static UploadManager instance;

	public static UploadManager getInstance() {
		if (instance == null) {
			instance = new UploadManager();
		}
		return instance;
	}
	/**
	 * 初始化上传管理器：
	 *    先将自己绑定到连接管理器的"错误"侦听器上，并对报文进行侦听；
	 *    根据配置文件判断是否允许上传或下载；
	 *    new一个自己的上传缓存；
	 *    new一个自己的上传发送器；
	 *    从配置文件读取上传结点，将其加入路由表并连接该上传结点
	 */
	public void init (PacketDispatcher connection) {
		this.connection = connection;
		this.connection.addErrorListener(this);
		if (ServerConfig.getProperty(ServerConfig.UPLOAD_ENABLED_KEY) != null
				&& ServerConfig.getProperty(ServerConfig.UPLOAD_ENABLED_KEY).equals("true")) {
			uploadEnabled = true;
		}
		if (ServerConfig.getProperty(ServerConfig.DOWNLOAD_ENABLED_KEY) != null
				&& ServerConfig.getProperty(ServerConfig.DOWNLOAD_ENABLED_KEY).equals("true")) {
			downloadEnabled = true;
		}
		// With both flags off, chunkCache and uploadSender stay null and no nodes are connected.
		if (uploadEnabled || downloadEnabled) {
			chunkCache = new UploadConnectTask(this.connection.getSessionManager()); 
			uploadSender = new UploadSender(this.connection, this);
			//初始化过程：连接所有的上传结点
			for (int i = 0; i < 10; i++) {
				String _value = ServerConfig.properties.getProperty("upload" + i);
				if (_value != null) {
					int _index = _value.indexOf("|");
					if (_index >= 0) {
						//把属性文件中每一行按竖线分成两部分，前面是节点id，后面是ip地址和端口
						String _peerId = _value.substring(0, _index).trim();
						String _address = _value.substring(_index + 1, _value.length()).trim();
						// Needs a colon after the first character; a non-numeric port skips the
						// entry.
						if ((_index = _address.indexOf(":")) > 0) {
							String _port = _address.substring(_index + 1).trim();
							int _p = 0;
							try {
								 _p = Integer.parseInt(_port);
							} catch (Exception e) {
								continue;
							}
							PeerInfo _peer = PeerInfo.createPeerInfo(_peerId, _address.substring(0, _index), _p);
							// Every parsed node goes into the routing settings. Only nodes whose
							// id differs from NULL_PEER_ID are connected and become upload
							// targets.
							this.connection.getSessionManager().getSettings().addNode(_peer);
							if (_peer != null && !_peer.getPeerId().equals(ServerConfig.NULL_PEER_ID)) {
								chunkCache.connect(_peer); //连接上传结点。
								uploadSender.addTarget(_peerId); //上传中心
							}
						}
					}
				}
			}
		}
	}
	/**
	 *f为上传分中心的分级存储文件，filename 为文件的路径。
	 */
	public void handleFile(File f, String filename) {
		// If the locator resolves filename to this same file, the check runs now. Otherwise the
		// file is queued with this manager as callback, and onFileEvent finishes the work later.
		File newFile = ShareFileLocator.getInstance().resolveFile(filename);
		if (newFile != null && newFile.equals(f)) {
			DistributeManager.getInstance().checkFile(f, filename);
		} else {
			ShareFileLocator.getInstance().enqueue(f, filename, this);
		}
	}

	public void onFileEvent (File f, String filename, Object[] extra) {
		// Acts only when the first extra value equals the filename; a null extra is ignored.
		if (extra != null && extra[0].equals(filename)) {
			DistributeManager.getInstance().checkFile(f, filename);
		}
	}
	/**
	 *上传下载的管理
	 */
	public void onMessage(Packet packet) {
		// The packet goes to the first pending request whose payload matches byte for byte; with
		// no match it is dropped.
		if (packet.getType() == '\u0328') {
			Enumeration _values = pendingRequests.keys();
			while (_values.hasMoreElements()) {
				MessageSource _value = (MessageSource)pendingRequests.get(_values.nextElement());
				if (Arrays.equals(packet.getPayload(), _value.getPayload())) {//判断packet中的Payload和_value的Payload是否一样
					_value.send(packet);
					break;
				}
			}
		} else if (packet.getType() == '\u0332') {//确认报文
			//确认报文属性
			BytesCharAttr _attr = (BytesCharAttr)packet.createPart('\u8073');
			if (_attr != null){
				String _host = packet.getName();//上传结点名称
				byte[] _data = _attr.getBytes();//确认数据
				char _block = _attr.getBlockNumber();//blockNumber为传送文件分块的某一块
				String _name = "FileUploadResponseAttribute";
				String _channel = _attr.getMessageId();//messageid为channel名称
				// A one-byte answer is a status code. Only FileCache3.errorFive (file complete)
				// reaches the sender, through onAck; the other codes are just logged. Any other
				// data is a serialized BitSet of received blocks.
				if (_data.length == 1 && _data[0] == FileCache3.errorTwo)
				{
					ServerConfig.logError("测试 上传:上传服务器收到上传中心的消息说：分中心发来的数据是错的 " + _channel + " 发送者: " + _host +
							" 文件名: " + _name + " 块号: " + (int) _block + " 不处理。 ");
				} else if (_data.length == 1 && _data[0] == FileCache3.errorOne) {
                    ServerConfig.logError("测试 上传:上传服务器收到上传中心的消息说：上传中心在写入数据时出错 " + _channel + " 发送者: " + _host +
                            " 文件名: " + _name + " 块号: " + (int) _block + " 不处理。 ");
				} else if (_data.length == 1 && _data[0] == FileCache3.errorThree){
					ServerConfig.logError("测试 上传:上传服务器收到上传中心的消息说：上传中心的写入队列满了 " + _channel + " 发送者: " + _host +
							" 文件名: " + _name + " 块号: " + (int) _block + " 不处理。 ");
				} else if (_data.length == 1 && _data[0] == FileCache3.errorFour){
					ServerConfig.logError("测试 上传:上传服务器收到上传中心的消息说：整个文件都错了 " + _channel + " 发送者: " + _host +
							" 文件名: " + _name + " 块号: " + (int) _block + " 不处理。 ");
				} else if (_data.length == 1 && _data[0] == FileCache3.errorFive){
					ServerConfig.logError("测试 上传:上传服务器收到上传中心的消息说：整个文件写入完毕，正确！ " + _channel + " 发送者: " + _host +
							" 文件名: " + _name + " 块号: " + (int) _block + " 作为上传服务器，把这条消息发给上传者。 ");
					uploadSender.onAck(_channel);
				} else {
					// readBitSet returns null for bad data, and that null is passed to onMissing
					// unchanged.
					BitSet _set = readBitSet(_data);
                    ServerConfig.logError("测试 上传：上传服务器收到上传中心的响应，说我已收到这些数据，上传服务器如果发现上传中心没有完整的数据 就从本地把所缺数据发给上传中心。" + _set );
					uploadSender.onMissing(_channel, _set);
				}
			}
		} else if (packet.getType() == '\u0330') {
			//ping响应
			ParamAttr _attr = (ParamAttr)packet.createPart('\u8074');
			ServerConfig.logError("测试 上传:上传中心收到ping响应了 " + _attr);
			// The reply is sent only when both the attribute and its channel exist. I/O and
			// protocol errors are printed and then ignored.
			MessageChannel wn = _attr == null ? null : connection.getSessionManager().lookupPeer(1, _attr.getEndpoint());
			if (_attr != null && wn != null) {
				String host = packet.getHost();
				try {
					wn.send(StunMessageFactory.newDataMessageB(connection.getSessionManager().getPeer(), host, _attr.getEndpoint().getPeerId())); //向该通道发送消息。
				} catch (IOException e) {

					e.printStackTrace();
				} catch (ProtocolException e) {
					e.printStackTrace();
				}
			}
		} else if (packet.getType() == '\u0331') {
			//连接上传结点
			ParamAttr _attr = (ParamAttr)packet.createPart('\u8074');
			// Connect requests are ignored when chunkCache was never created because both flags
			// were off.
			if (_attr != null && chunkCache != null) {
				chunkCache.connect(_attr.getEndpoint());
			}
		} else if (packet.getType() == '\u0327') {
			if (!uploadEnabled) {
				return;
			}
			//由上传结点发送者处理上传结点发来的上传结果
			uploadSender.handleUpload(packet);
		} else if (packet.getType() == '\u0329') {
			if (!downloadEnabled) {
				return;
			}
			//由上传结点的上传结点管理者处理下载结点发来的结果
			uploadSender.handleDownload(packet);
		}
	}
	
	/**
	 * Deserialization accepts only BitSet and "[J" (long[], which BitSet uses to store its words);
	 * any other class throws InvalidClassException. The method returns null on any failure or when
	 * the object is not a BitSet, and the stream is always closed.
	 */
	static BitSet readBitSet(byte[] data) {
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data)) {
				protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String n = desc.getName();
					if (!n.equals(BitSet.class.getName()) && !n.equals("[J")) {
						throw new InvalidClassException(n, "unexpected class");
					}
					return super.resolveClass(desc);
				}
			};
			try {
				Object o = in.readObject();
				return o instanceof BitSet ? (BitSet) o : null;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns -5 when three requests are already pending, -7 when the name is already present, and
	 * 11 on success. h must also be a Task, which is attached to this manager.
	 */
	public int addRequest(MessageSource h) {
		if (this.pendingRequests.size() > 2) {
			return -5;
		}
		Object o = this.pendingRequests.get(h.getName());
		if (o != null) {
			return -7;
		}
		this.pendingRequests.put(h.getName(), h);
		((Task)h).attach(this);
		return 11;
	}

	public void removeRequest(String s) {
		pendingRequests.remove(s);
	}

	public void cancelRequest(String peerId, int type, String title, String uri) {
		// The key from Task.buildKey must equal the name the request was added under; otherwise
		// nothing is removed or closed.
		String key = Task.buildKey(peerId, type, title, uri);
		Object o = pendingRequests.remove(key);
		if (o != null) {
			((MessageSource)o).close();
		}
	}
}
