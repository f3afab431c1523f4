package unnamed;

/**
 * Makes session event tasks.
 */
public final class SessionCommandFactory {
	public static final SessionCommandFactory instance = new SessionCommandFactory();

	private SessionCommandFactory() {
	}

	public final SessionCommandTask create(PeerConnection connection, int type) {
		return new SessionCommandTask(connection, type);
	}
}
