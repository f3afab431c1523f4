package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets the key of a file whose rights server is not one of the known pay servers: from the
 * cache, or else from that server through an AuthThread (which asks for an auth code when the
 * server gives no key). The answer goes to the host, as from the remote pay client.
 */
final class RightsManager {

	Object lock = new Object();
	String rightsPackage = "授权验证";
	Map cache = new HashMap();
	Host host;
	private AuthThread current;

	RightsManager(Host host) {
		this.host = host;
	}

	/**
	 * Same arguments and result as AuthThread2.requestAuth: a cached key is returned at once,
	 * otherwise the key is fetched in the background and null returned.
	 */
	public Object[] getRights(String path, SnsUrl url, int startSecond, int sessionId, int taskId) {
		byte[] key = (byte[]) cache.get(path.toLowerCase());
		if (key != null) {
			return new Object[] { true, key, null };
		}
		cancelLoad();
		synchronized (lock) {
			current = new AuthThread(this, path, url, startSecond, sessionId, taskId);
			current.start();
		}
		return null;
	}

	public void cancelLoad() {
		AuthThread running;
		synchronized (lock) {
			running = current;
			current = null;
			if (running != null) {
				running.cancelled = true;
			}
		}
		// A dialog still open is closed outside the lock (closing waits for the event thread).
		if (running != null && running.dialog != null && running.dialog.isShowing()) {
			running.dialog.dispose();
		}
	}
}
