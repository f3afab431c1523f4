package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * A TCP session. Packets go on the stream one after another, each a 20-byte header whose bytes
 * 2-3 give the length of the rest. Subclasses may wrap each packet (HttpChannel). A packet only
 * partly written is written again from offset retries when the channel is writable.
 */
public class TcpSession extends NetSession {
	/**
	 * Bytes of the current packet already written.
	 */
	protected int retries = 0;
	private ByteBuffer readBuffer;
	/**
	 * Set once the session has gone through connect, so open only starts it after that.
	 */
	private boolean registered = false;

	public TcpSession() {
		this.dispatcher = ConnectionPools.getDefaultPool();
		this.setTimeout(ConfigReader.getInt("session.tcptimeout", 60) * 1000L);
	}

	/**
	 * Gives the session a socket that is already connected, such as an accepted one.
	 */
	public final void setChannel(SocketChannel socketChannel) {
		this.channel = socketChannel;
	}

	public final void closeSession() {
		getSelector();
	}

	@Override
	public void doConnect() throws IOException {
		registered = true;
		if (channel != null) {
			return;
		}
		SocketChannel sc = SocketChannel.open();
		try {
			Socket socket = sc.socket();
			socket.setReuseAddress(ConfigReader.getBoolean("session.reuseAddress", false));
			int size;
			if ((size = ConfigReader.getInt("session.recvbuffersize", 65536)) > 0) {
				socket.setReceiveBufferSize(size);
			}
			if ((size = ConfigReader.getInt("session.sendbuffersize", 65536)) > 0) {
				socket.setSendBufferSize(size);
			}
			if (getLocalAddress() != null) {
				socket.bind(getLocalAddress());
			}
			socket.connect(remoteAddress(), ConfigReader.getInt("session.connecttimeout", 10000));
			socket.setTcpNoDelay(true);
		} catch (IOException e) {
			StreamUtil.closeQuietly(sc);
			throw e;
		}
		channel = sc;
	}

	/**
	 * An accepted channel is started here through connect; connect then comes back to open once
	 * the reactor has registered the channel.
	 */
	@Override
	public void open() {
		if (!registered) {
			connect();
			return;
		}
		super.open();
	}

	@Override
	public void doOpen() {
		StreamUtil.closeQuietly(channel);
		channel = null;
	}

	@Override
	public final void doRead() throws IOException {
		if (readBuffer == null) {
			readBuffer = ByteBuffer.allocate(BufferThread.BUFFER_SIZE);
		}
		if (((SocketChannel) channel).read(readBuffer) < 0) {
			throw new IOException("closed by peer: " + this);
		}
		readBuffer.flip();
		dispatchPackets(readBuffer);
	}

	/**
	 * Passes every whole packet in the buffer to the notifier and keeps the rest for the next read.
	 */
	protected void dispatchPackets(ByteBuffer buffer) throws IOException {
		while (buffer.remaining() >= 20) {
			int pos = buffer.position();
			int packetLength = ((buffer.get(pos + 2) & 0xff) << 8 | (buffer.get(pos + 3) & 0xff)) + 20;
			if (packetLength > buffer.remaining()) {
				break;
			}
			Packet p = decodePacket(buffer, ((SocketChannel) channel).socket().getRemoteSocketAddress());
			if (p == null) {
				throw new IOException("TCP消息是空的");
			}
			getErrorHandler().onDataReceived(this, p);
		}
		compactBuffer(buffer);
	}

	/**
	 * Reads the packet that starts at the buffer's position and moves past it. Null when its bytes
	 * are not a message.
	 */
	protected final Packet decodePacket(ByteBuffer buffer, SocketAddress address) {
		int pos = buffer.position();
		int packetLength = ((buffer.get(pos + 2) & 0xff) << 8 | (buffer.get(pos + 3) & 0xff)) + 20;
		ByteBuffer one = buffer.slice();
		one.limit(packetLength);
		buffer.position(pos + packetLength);
		try {
			Packet packet = MessageParser.parseBuffer(one);
			packet.setSocketAddress(address);
			// Channel code 1: the packet came over TCP.
			packet.setLength(1);
			return packet;
		} catch (PacketException e) {
			ServerConfig.logError("消息不是SNS tcp：" + e.getMessage());
			return null;
		}
	}

	protected final void compactBuffer(ByteBuffer buffer) {
		buffer.compact();
	}

	/**
	 * Writes the encoded packet into the buffer and leaves it ready to send from offset retries.
	 * True means the packet cannot be encoded and is dropped.
	 */
	protected boolean handlePacket(ByteBuffer buffer, Packet p) {
		try {
			p.writeTo(buffer);
			buffer.flip();
			buffer.position(retries);
		} catch (ProtocolException e) {
			retries = 0;
			return true;
		}
		return false;
	}

	/**
	 * True when the packet is done with: all written, or dropped.
	 */
	public boolean handleChannel(Packet p) throws IOException {
		BufferEncodable thread = (BufferEncodable) Thread.currentThread();
		ByteBuffer buffer = thread.toByteBuffer();
		buffer.clear();
		if (handlePacket(buffer, p)) {
			return true;
		}
		return writeBuffer(buffer);
	}

	@Override
	public final boolean write(Packet p) throws IOException {
		return handleChannel(p);
	}

	/**
	 * True when the whole buffer went out; otherwise retries keeps how far it got.
	 */
	protected final boolean writeBuffer(ByteBuffer buffer) throws IOException {
		((SocketChannel) channel).write(buffer);
		if (buffer.hasRemaining()) {
			retries = buffer.position();
			return false;
		}
		retries = 0;
		return true;
	}

	@Override
	public String toString() {
		return "tcpsession " + channel + " peerId: " + getSessionId() + " " + remoteAddress();
	}
}
