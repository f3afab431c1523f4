package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

/**
 * TCP port probe run before the peer binds its TCP port.
 */
public final class Crypto {
	/** The port can be bound. */
	public static final int PORT_FREE = 0;
	/** The port is taken; the second value is a free port to use instead. */
	public static final int PORT_TAKEN = 1;

	private Crypto() {
	}

	/**
	 * Returns {PORT_FREE, port} when the TCP port can be bound, else {PORT_TAKEN, freePort}.
	 */
	public static int[] probe(int port) throws IOException {
		try (ServerSocket socket = new ServerSocket()) {
			socket.bind(new InetSocketAddress(port));
			return new int[] {PORT_FREE, port};
		} catch (IOException taken) {
			try (ServerSocket socket = new ServerSocket(0)) {
				return new int[] {PORT_TAKEN, socket.getLocalPort()};
			}
		}
	}
}
