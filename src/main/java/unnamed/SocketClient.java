package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * <p>
 * Title: socket客户端
 * </p>
 *
 */

	public final class SocketClient extends Thread {

	/**
	 * Stays null until a connection attempt is made.
	 */
	Socket socket ;
	/** 包最小长度 */
	static int MIN_PACKET_LENGTH = 17;

	/** 当前序列 */
	int sequence = 0;

	/** 魔术数据 */
	private static byte[] MAGIC = { 40, 's', 'n', 's', 38 };

	/** 数据锁. */
	String lock = new String("lockData");

	/** 接收缓冲区. */
	byte receiveBuffer[] = new byte[0];

	/** 发送数据队列. */
	private ArrayBlockingQueue sendQueue = new ArrayBlockingQueue(20);

	/** 服务器界面监听器. */
	PlayerPanel listener ;

	/** 请求关闭. */
	boolean closed = false;

	/** 接收数据线程. */
	private ReceiveThread heartbeat;

	/**
	 * 构造函数
	 *
	 * @param serve
	 *            服务器监听器
	 */
	public SocketClient(PlayerPanel serve) {
		listener = serve;
		setDaemon(true);
		heartbeat = new ReceiveThread(this);
		heartbeat.setDaemon(true);
		// Starting here means the connect loop is already running when the constructor returns.
		this.start();
	}

	@Override
	public final void run() {
		InetSocketAddress ia ;
		while(!closed){
			try {
				// The thread sleeps one second before every try, so even the first attempt comes
				// at least a second after construction.
				sleep(1000);
			} catch (InterruptedException e) {
			}
			 if(closed){
				 break;
			 }
		// Until the size is locked the loop just keeps polling and never connects.
		if(!AppSettings2.getInstance().isSizeLocked())
				continue;
		try {
			// 连接到服务
			ia = new InetSocketAddress("127.0.0.1", 8992);
			socket = new Socket();
			// A timeout of 0 lets reads block with no limit.
			socket.setSoTimeout(0);  //不允许接收超时
			// The connect attempt gives up after 8000 ms, and the loop tries again a second later.
			socket.connect(ia, 8000);
		} catch (SocketException e1) {
			e1.printStackTrace();
			continue;
		} catch (IOException e1) {
			e1.printStackTrace();
			continue;
		}
		break;
		}
		if(closed){
			return;
		}
		if (socket != null) {
			if(socket.isConnected()){
			// 启动接收线程
			heartbeat.start();
			int position = listener.getPosition();
			// The first frame has an empty body, so it is 17 bytes long.
			sendPacket(listener.controlCommand, position, "".getBytes());
			}
		}
		while (!closed) {
			byte data[]=null;
			try {
				// take blocks until a frame or the stop signal arrives.
				data = (byte[]) sendQueue.take();
				// A zero-length array is the stop signal from requestClose.
				if (data != null && data.length == 0) {
					break;
				}
				if (data != null && data.length > 0) {
					byte data2[] = data;
					synchronized (lock) {
						try {
							socket.getOutputStream().write(data2);
							socket.getOutputStream().flush();
						} catch (IOException e) {
							System.err.println(" 发送数据 send IOException : "
									+ e.getMessage() + "  " + closed);
							// After a failed write the stop signal is queued, so the loop ends on
							// a later take.
							requestClose();
						} catch (NullPointerException e) {
							System.err
									.println(" 发送数据 send  NullPointerException: "
											+ e.getMessage() + "  " + closed);
							requestClose();
						}
					}
				}
			} catch (InterruptedException ex) {
				break;
			}
		}
		// 关闭socket
		System.err.println(" start close socket: " + closed);
		// Setting closed makes requestClose a no-op from now on.
		closed = true;
		if (this.isAlive()) {
			this.interrupt();
		}
		// Interrupting the receive thread and closing the socket end the read side as well.
		heartbeat.interrupt();
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				System.err.println("关闭socket时出错--------");
				e.printStackTrace();
			}
		}
		System.err.println(" end close sokcet ----");
			System.err.println(" 退出clientsocket------");
	}

	/**
	 * 请求关闭
	 */
	protected final void requestClose() {
		if (closed)
			return;
		System.err.println(" 友好关闭了------- stop: " + closed);
		// Like sendPacket, this uses offer, so the signal is dropped if 20 frames are waiting.
		sendQueue.offer(new byte[0]);
	}

	/**
	 * 发送数据包
	 *
	 * @param code
	 *            命令码
	 * @param data
	 *            附带的整数数据
	 * @param body
	 *            包体
	 */
	protected final void sendPacket(int code,int data,byte[]body) {
		int code2=code;
		int data2=data;
		// The code, the int field and the body length are each 4 bytes, least significant byte
		// first: 258 becomes 2, 1, 0, 0.
		byte buf[] = toLittleEndian(code2);
		byte[] buf2 = toLittleEndian(data2);
		byte[] buf3 = toLittleEndian(body.length);
		// Frame size is 17 plus the body length, so a 3-byte body gives 20 bytes.
		byte[] buffer = new byte[MAGIC.length + buf.length + buf2.length +buf3.length+body.length];
		System.arraycopy(MAGIC, 0, buffer, 0, MAGIC.length);
		int offset = 0;
		offset = offset + MAGIC.length;
		System.arraycopy(buf, 0, buffer, offset, buf.length);
		offset = offset + buf.length;
		System.arraycopy(buf2, 0, buffer, offset, buf2.length);
		offset = offset + buf2.length;
		System.arraycopy(buf3, 0, buffer, offset, buf3.length);
		offset = offset + buf3.length;
		System.arraycopy(body, 0, buffer, offset, body.length);

		sendQueue.offer(buffer);
	}

	/**
	 * 整数转换为4字节小端序数组
	 */
	private static byte[] toLittleEndian(int value) {
		byte[] b = new byte[4];
		b[0] = (byte) (value);
		b[1] = (byte) (value >> 8);
		b[2] = (byte) (value >> 16);
		b[3] = (byte) (value >> 24);
		return b;
	}

	/**
	 * 追加接收到的数据，并把其中完整的数据包交给监听器
	 *
	 * @param data
	 *            接收到的数据
	 */
	void receive(byte[] data) {
		synchronized (lock) {
			// New bytes are added after any partial packet left from earlier reads.
			byte[] merged = new byte[receiveBuffer.length + data.length];
			System.arraycopy(receiveBuffer, 0, merged, 0, receiveBuffer.length);
			System.arraycopy(data, 0, merged, receiveBuffer.length, data.length);
			receiveBuffer = merged;
			// The loop keeps going until no complete packet is left, so one read can deliver
			// several packets.
			while (true) {
				Object[] packet = nextPacket();
				if (packet == null) {
					return;
				}
				// Only the code and the body text are passed on, while the sequence stays in the
				// sequence field.
				listener.handleMessage(((Integer) packet[0]).intValue(), (String) packet[2]);
			}
		}
	}

	/**
	 * 从接收缓冲区取出一个数据包
	 *
	 * @return {命令码, 序列, 包体}，数据不足或包头不符时返回null
	 */
	private Object[] nextPacket() {
		if (receiveBuffer.length < MIN_PACKET_LENGTH) {
			return null;
		}
		byte[] buf = receiveBuffer;
		// These are the MAGIC bytes; on a mismatch null is returned and nothing is discarded, so
		// those bytes stay at the front of receiveBuffer.
		if (!(buf[0] == 40 && buf[1] == 115 && buf[2] == 110 && buf[3] == 115 && buf[4] == 38)) {
			return null;
		}
		byte[] codeBytes = new byte[4];
		System.arraycopy(receiveBuffer, 5, codeBytes, 0, 4);
		byte[] sequenceBytes = new byte[4];
		System.arraycopy(receiveBuffer, 9, sequenceBytes, 0, 4);
		byte[] lengthBytes = new byte[4];
		System.arraycopy(receiveBuffer, 13, lengthBytes, 0, 4);
		int code = ServerConfig.bytesToInt(codeBytes);
		// The sequence field is updated even when the body turns out not to have fully arrived
		// yet.
		sequence = ServerConfig.bytesToInt(sequenceBytes);
		int length = ServerConfig.bytesToInt(lengthBytes);
		if (length < 0) {
			return null;
		}
		// 包体尚未接收完整，等待后续数据
		if (receiveBuffer.length - MIN_PACKET_LENGTH < length) {
			return null;
		}
		byte[] body = new byte[length];
		System.arraycopy(receiveBuffer, MIN_PACKET_LENGTH, body, 0, length);
		// The rest becomes the new buffer: with 30 bytes and length 5, the last 8 bytes, from
		// offset 22, are kept.
		byte[] rest = new byte[receiveBuffer.length - length - MIN_PACKET_LENGTH];
		System.arraycopy(receiveBuffer, length + MIN_PACKET_LENGTH, rest, 0, rest.length);
		receiveBuffer = rest;
		// The body is decoded with the platform default charset.
		return new Object[] { code, sequence, new String(body) };
	}

}
