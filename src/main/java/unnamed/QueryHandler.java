package unnamed;

import java.util.ArrayList;

/**
 * Answers a source query (QUERYREQUEST with a 0x8045 part: field, value, count) from the local
 * store with the peers that have the file, as a QUERY-RESPONSE under the query's key.
 */
final class QueryHandler {
	private final ClientMessageHandler handler;

	QueryHandler(ClientMessageHandler handler) {
		this.handler = handler;
	}

	final void dispatch(Packet query) {
		ChannelAttr q = (ChannelAttr) query.createPart('\u8045');
		String querier = query.getName();
		if (q == null || querier == null) {
			return;
		}
		SessionManager hub = handler.getSession();
		PeerInfoAttribute2 from = (PeerInfoAttribute2) query.createPart('\u8038');
		ArrayList sources = hub.getSettings().querySourcesFor(q.getKey(), q.getValue(), q.getFlag(),
				from == null ? null : from.getPeerInfo());
		if (sources == null || sources.isEmpty()) {
			return;
		}
		try {
			HashKey key = HashKey.of(((StunMessage) query).getKey());
			Packet reply = StunMessageFactory.newChannelListMessage('\u8052', hub.getHandlerName(), querier, sources, key);
			handler.deliver(querier, query.getSize(), reply);
		} catch (ProtocolException e) {
			ServerConfig.logError(" query answer: " + e.getMessage());
		}
	}
}
