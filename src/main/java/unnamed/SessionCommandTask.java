package unnamed;

/**
 * One session event run on the dispatcher pool: readable, writable, opened or closed. Opened and
 * closed go to the session's StatusNotifier.
 */
public final class SessionCommandTask implements Runnable {
	public static final int READ = 0;
	public static final int WRITE = 1;
	public static final int OPENED = 2;
	public static final int CLOSED = 3;

	final PeerConnection connection;
	final int type;
	/**
	 * The dispatcher whose queue for this session goes on after this task.
	 */
	CommDispatcher owner;

	SessionCommandTask(PeerConnection connection, int type) {
		this.connection = connection;
		this.type = type;
	}

	@Override
	public final void run() {
		try {
			NetSession session = (NetSession) connection;
			StatusNotifier notifier = session.getErrorHandler();
			switch (type) {
			case READ:
				session.onReadable();
				break;
			case WRITE:
				session.onWritable();
				break;
			case OPENED:
				if (notifier != null) {
					notifier.onStarted(session);
				}
				break;
			case CLOSED:
				if (notifier != null) {
					notifier.onStopped(session);
				}
				break;
			default:
				break;
			}
		} catch (Throwable t) {
			ServerConfig.logError(" session event failed: " + this + " " + t);
		} finally {
			if (owner != null) {
				owner.next(connection);
			}
		}
	}

	@Override
	public final String toString() {
		return "event " + type + " of " + connection;
	}
}
