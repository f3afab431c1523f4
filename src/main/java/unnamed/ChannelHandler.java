package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

/**
 * Listens for TCP connections on the local address and hands each accepted socket to onConnect.
 * Accepted sessions report to the session registry given with setSession.
 */
public abstract class ChannelHandler extends NetSession {
	protected int maxSessions = ServerConfig.connectLimit;
	private ConnectionHandler2 session;

	public ChannelHandler() {
		this.dispatcher = ConnectionPools.getDefaultPool();
	}

	public final void setSession(ConnectionHandler2 session) {
		this.session = session;
		setErrorHandler(session);
	}

	public final ConnectionHandler2 getSessionManager() {
		return session;
	}

	public final Completion start() {
		return connect();
	}

	protected final void configureSocket(Socket socket) throws SocketException {
		socket.setTcpNoDelay(true);
		socket.setKeepAlive(true);
		int size;
		if ((size = ConfigReader.getInt("session.recvbuffersize", 65536)) > 0) {
			socket.setReceiveBufferSize(size);
		}
		if ((size = ConfigReader.getInt("session.sendbuffersize", 65536)) > 0) {
			socket.setSendBufferSize(size);
		}
	}

	@Override
	public final void doConnect() throws IOException {
		if (channel != null) {
			return;
		}
		ServerSocketChannel ssc = ServerSocketChannel.open();
		try {
			ssc.socket().setReuseAddress(ConfigReader.getBoolean("session.reuseAddress", true));
			ssc.socket().bind(getLocalAddress(), 100);
		} catch (IOException e) {
			StreamUtil.closeQuietly(ssc);
			throw e;
		}
		channel = ssc;
	}

	@Override
	public final void doOpen() {
		StreamUtil.closeQuietly(channel);
		channel = null;
	}

	/**
	 * Takes every waiting connection, then asks the reactor to report the next ones.
	 */
	@Override
	public final void onAccept() {
		try {
			SocketChannel sch;
			while ((sch = ((ServerSocketChannel) channel).accept()) != null) {
				onConnect(sch);
			}
		} catch (IOException e) {
			ServerConfig.logError(" accept failed: " + e.getMessage());
		}
		dispatcher.onEvent(this, SelectionKey.OP_ACCEPT);
	}

	protected abstract void onConnect(SocketChannel sch);

	@Override
	public final void doRead() {
	}

	@Override
	public final boolean write(Packet p) {
		return true;
	}

	@Override
	public String toString() {
		return "acceptor " + getLocalAddress();
	}
}
