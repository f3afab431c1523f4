package unnamed;

/**
 * The client's outgoing UDP message side (held by PeerClient and its contexts).
 */
public final class PeerRouter {
	private SessionManager hub;

	public PeerRouter(SessionManager hub) {
		this.hub = hub;
	}
}
