package unnamed;

/**
 * The client's incoming UDP message side (held by PeerClient and its contexts).
 */
public final class TransferProgressNotifier {
	private SessionManager hub;

	public TransferProgressNotifier(SessionManager hub) {
		this.hub = hub;
	}
}
