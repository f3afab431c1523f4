package unnamed;

/**
 * An interest change for one connection, queued for the reactor thread.
 */
final class InterestRequest {
	final PeerConnection connection;
	final int ops;

	InterestRequest(PeerConnection connection, int ops) {
		this.connection = connection;
		this.ops = ops;
	}
}
