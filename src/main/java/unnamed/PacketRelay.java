package unnamed;

import java.util.Hashtable;

/**
 * What a source center passes on: queries go out on the LAN multicast channel, and the answers
 * that come back under a relayed query's key are sent on to the peer that asked.
 */
final class PacketRelay {
	private final ClientMessageHandler handler;
	/**
	 * Key of each relayed query to the id of the peer that asked.
	 */
	private final Hashtable askers = new Hashtable();

	PacketRelay(ClientMessageHandler handler) {
		this.handler = handler;
	}

	/**
	 * Sends a query of the given field and value to the LAN, under hashKey.
	 */
	final void broadcast(String type, char msgType, String id, String url, int repeat, String key, HashKey hashKey) {
		SessionManager hub = handler.getSession();
		try {
			Packet p = StunMessageFactory.newChannelMessage(msgType, type, url, hub.getHandlerName(), id, repeat, hub.getPeer());
			((StunMessage) p).setKey(hashKey.getKey());
			handler.deliverControl(p);
		} catch (ProtocolException e) {
			ServerConfig.logError(" broadcast " + key + ": " + e.getMessage());
		}
	}

	final void relayRequest(Packet query) {
		String asker = query.getName();
		if (asker == null) {
			return;
		}
		askers.put(HashKey.of(((StunMessage) query).getKey()), asker);
		handler.deliverControl(query);
	}

	final void relayListing(Packet answer) {
		sendBack(answer);
	}

	final void relayReply(Packet answer) {
		sendBack(answer);
	}

	private void sendBack(Packet answer) {
		String asker = (String) askers.remove(HashKey.of(((StunMessage) answer).getKey()));
		if (asker == null) {
			return;
		}
		StunMessageFactory.appendStrings(handler.getSession().getHandlerName(), asker, answer);
		handler.deliver(asker, 1, answer);
	}
}
