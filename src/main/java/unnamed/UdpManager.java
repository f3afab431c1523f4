package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The UDP kernel: one UDP socket on the local address and the UDP port (udpport, or 8701), and
 * the table of peers heard on it.
 */
public final class UdpManager {
	private SessionManager hub;
	private UdpSession udp;

	public UdpManager(SessionManager hub) {
		this.hub = hub;
		int port = ServerConfig.udpPort;
		String p = ServerConfig.getProperty(ServerConfig.UDP_PORT_KEY);
		if (p != null) {
			port = Integer.parseInt(p.trim());
		}
		InetAddress addr = null;
		try {
			String host = ServerConfig.getProperty(ServerConfig.LOCALHOST);
			if (host != null) {
				addr = InetAddress.getByName(host);
			} else if ((addr = ServerConfig.getLocalAddress()) == null) {
				addr = InetAddress.getLocalHost();
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		udp = new UdpSession(0, addr, port, hub);
	}

	public final void start() {
		udp.open();
	}

	public final void restart() {
		udp.restart();
	}

	public final void stop() {
		udp.stop();
	}

	/**
	 * The local UDP address.
	 */
	public final Endpoint getEndpoint() {
		return udp.getEndpoint();
	}

	public final MessageChannel findChannel(String peerId) {
		return udp.lookup(peerId);
	}

	public final SessionHandler getSession() {
		return udp.getHandler();
	}

	/**
	 * Sends a packet to the socket address it carries.
	 */
	public final void send(Packet packet) {
		udp.sendPacket(packet);
	}

	/**
	 * Sends a reply under the sequence of the request it answers.
	 */
	public final void handle(int sequence, Packet packet) {
		packet.setSequence(sequence);
		udp.sendPacket(packet);
	}

	@Override
	public final String toString() {
		return "udp kernel " + udp;
	}
}
