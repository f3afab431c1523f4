package unnamed;

import java.io.IOException;

/**
 * The relay side of MessageRelay: relay payloads and relayed data, and the relay query
 * (RELAY-QUERY-REQUEST 0x0307) with its answer (RELAY-QUERY-RESPONSE 0x0308), which tells the
 * asker this peer relays for it.
 */
final class PacketDispatcher2 {
	private final MessageRelay relay;

	PacketDispatcher2(MessageRelay relay) {
		this.relay = relay;
	}

	final void route(Packet packet) {
		switch (packet.getType()) {
		case '\u0004':
			relay.relayMessage(packet);
			break;
		case '\u0115':
			relay.forwardMessage(packet);
			break;
		case '\u0307':
			routeRequest(packet);
			break;
		case '\u0308':
			routeResponse(packet);
			break;
		default:
			break;
		}
	}

	/**
	 * Asks the target peer to relay for this one, with the given connect type.
	 */
	final void routeControl(PeerInfo target, int control) {
		SessionManager hub = relay.getSession();
		try {
			send(hub, target.getPeerId(), 1, StunMessageFactory.newByteMessage(hub.getPeer(), hub.getHandlerName(), target.getPeerId(), control));
		} catch (ProtocolException e) {
			ServerConfig.logError(" relay query: " + e.getMessage());
		}
	}

	final void routeRequest(Packet request) {
		SessionManager hub = relay.getSession();
		String asker = request.getName();
		ConnectTypeAttribute type = (ConnectTypeAttribute) request.createPart('\u8067');
		if (asker == null) {
			return;
		}
		try {
			Packet answer = StunMessageFactory.newNamedByteMessage(hub.getPeer(), asker, hub.getHandlerName(), asker,
					type == null ? 0 : type.getConnectType());
			send(hub, asker, request.getSize(), answer);
		} catch (ProtocolException e) {
			ServerConfig.logError(" relay answer: " + e.getMessage());
		}
	}

	final void routeResponse(Packet response) {
		relay.handleStatus(response);
	}

	private static void send(SessionManager hub, String peerId, int code, Packet p) {
		MessageChannel channel = hub.lookup(code, peerId);
		if (channel == null) {
			hub.getSession().storeMessage(p, code, peerId);
			hub.getSession().sendRequest(peerId, code, 0L);
			return;
		}
		try {
			channel.send(p);
		} catch (IOException e) {
			ServerConfig.logError(" relay send: " + e.getMessage());
		}
	}
}
