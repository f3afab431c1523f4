package unnamed;

import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketAddress;

/**
 * The STUN side of a peer. As a client it sends a binding request to a STUN server peer over
 * the UDP kernel and hands the address the server saw to the waiting handler; on a peer whose
 * record says it is a STUN server (stunserver=true) it answers binding requests with that address.
 */
public final class PacketRouter implements BrowserEventListener, ResultListener2 {
	private SessionManager hub;
	/** The local UDP address, told by onError once the UDP kernel runs. */
	private Endpoint localUdp;
	private ResponseHandler pending;
	private byte[] pendingKey;

	public PacketRouter(SessionManager hub) {
		this.hub = hub;
	}

	@Override
	public final void onError(Endpoint localUdpAddress) {
		this.localUdp = localUdpAddress;
	}

	/**
	 * Sends a binding request to the server's public UDP address; the reply goes to handler.
	 */
	@Override
	public final synchronized void onResponse(PeerInfo server, ResponseHandler handler, Uuid context) {
		PacketDispatcher own = hub.getActiveHandler();
		// A server known only by its address (no peer id) gets the request without an addressee.
		String to = server.getPeerId();
		CharHandler request = StunMessageFactory.newBindingRequest(own.getCodec().toHexString(),
				to == null || to.length() == 0 ? null : to);
		byte[] key = HashKey.getInstance().generate();
		request.setKey(key);
		request.setSocketAddress(server.getPublicUdpAddress().getSocketAddress());
		this.pending = handler;
		this.pendingKey = key;
		own.putResultCallback(key, this);
		hub.getKernel().send(request);
	}

	/**
	 * The binding response: its MAPPED-ADDRESS is this peer's public UDP address. One test only
	 * tells an open address (the same as the local one) from an unknown configuration.
	 */
	@Override
	public final synchronized void onResult(ObjectEvent event) {
		Packet reply = (Packet) event.getSource();
		if (reply.getType() != '\u0101' || pending == null) {
			return;
		}
		hub.getActiveHandler().removeResultCallback(pendingKey);
		ClientType box = new ClientType();
		Attribute part = reply.createPart('\u0001');
		if (part instanceof ControlCharacterKey) {
			Endpoint mapped = ((ControlCharacterKey) part).getEndpoint();
			box.setPublicAddress(mapped);
			box.setMessage(isLocal(mapped) ? ClientType.OPEN_INTERNET : ClientType.UNKNOWN);
		}
		ResponseHandler handler = pending;
		pending = null;
		handler.onDialogClosed(new ObjectEvent(box));
	}

	/**
	 * Whether the address the server saw is this peer's own socket (no NAT on the way); a socket
	 * bound to all addresses matches any local address with its port.
	 */
	private boolean isLocal(Endpoint mapped) {
		if (mapped.equals(localUdp)) {
			return true;
		}
		try {
			return localUdp != null && localUdp.getInetAddress() != null
					&& localUdp.getInetAddress().isAnyLocalAddress() && mapped.getPort() == localUdp.getPort()
					&& mapped.getInetAddress() != null
					&& NetworkInterface.getByInetAddress(mapped.getInetAddress()) != null;
		} catch (SocketException e) {
			return false;
		}
	}

	/**
	 * Answers a binding request with the address it came from, when this peer is a STUN server.
	 */
	@Override
	public final void onBindingRequest(Packet request) {
		PeerInfo self = hub.getPeer();
		SocketAddress from = request.getSocketAddress();
		if (self == null || !self.isStun() || !(from instanceof InetSocketAddress)
				|| !(request instanceof StunMessage)) {
			return;
		}
		InetSocketAddress source = (InetSocketAddress) from;
		Endpoint local = hub.getKernel().getEndpoint();
		try {
			StunResponse reply = StunMessageFactory.newAllocateResponse(
					new Endpoint(source.getAddress(), source.getPort()), local, local,
					hub.getActiveHandler().getCodec().toHexString(), request.getName());
			reply.setKey(((StunMessage) request).getKey());
			reply.setSocketAddress(source);
			hub.getKernel().send(reply);
		} catch (ConnectionException e) {
			ServerConfig.logError("stun reply: " + e.getMessage());
		}
	}
}
