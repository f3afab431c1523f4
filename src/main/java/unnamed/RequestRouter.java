package unnamed;

import java.util.ArrayList;

/**
 * Publishes a peer's list to the source centers of the peer store (PUBLISHMESSAGE 0x0203, the
 * peer record and the list), which add it to their stores through routeResult.
 */
final class RequestRouter {
	final ClientMessageHandler handler;

	RequestRouter(ClientMessageHandler handler) {
		this.handler = handler;
	}

	final void route(PeerInfo peer, ArrayList list, int code) {
		SessionManager hub = handler.getSession();
		PeerInfo[] centers = hub.getSettings().getUdpNodes();
		String self = hub.getHandlerName();
		for (int i = 0; centers != null && i < centers.length; i++) {
			String centerId = centers[i].getPeerId();
			if (centerId.equals(self)) {
				continue;
			}
			try {
				handler.deliver(centerId, code, StunMessageFactory.newSessionListMessage(peer, list, self, centerId));
			} catch (ProtocolException e) {
				ServerConfig.logError(" publish to " + centerId + ": " + e.getMessage());
			}
		}
	}
}
