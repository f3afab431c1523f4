package unnamed;

/**
 * Sends to one peer over the shared UDP socket, at the address the peer was last heard from.
 */
final class UdpPeerChannel implements MessageChannel {
	private final UdpSession udp;
	private final String peerId;
	private final SessionHandler handler;
	private String serverName;

	UdpPeerChannel(UdpSession udp, String peerId, SessionHandler handler) {
		this.udp = udp;
		this.peerId = peerId;
		this.handler = handler;
	}

	@Override
	public final void send(Packet packet) {
		packet.setSocketAddress(handler.resolveAddress(peerId));
		udp.sendPacket(packet);
	}

	/** The send queue of the UDP socket, which every UDP peer shares. */
	final int queueSize() {
		return udp.getSession().queueSize();
	}

	@Override
	public final void setServerName(String serverName) {
		this.serverName = serverName;
	}

	@Override
	public final String getServerName() {
		return serverName;
	}

	@Override
	public final String toString() {
		return "udp channel to " + peerId + " " + handler.resolveAddress(peerId);
	}
}
