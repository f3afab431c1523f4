package unnamed;

import java.util.ArrayList;

/**
 * Hands the playable ads of a title to the player host, which passes them to the current
 * player state.
 */
final class AdvNotifier {

	private static AdvNotifier instance;
	private ArrayList listeners = new ArrayList();

	private AdvNotifier() {
	}

	static synchronized AdvNotifier getInstance() {
		if (instance == null) {
			instance = new AdvNotifier();
		}
		return instance;
	}

	final synchronized void addListener(CallbackAdapter listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	final void notifyList(String url, ArrayList entries) {
		Object[] all;
		synchronized (this) {
			all = listeners.toArray();
		}
		for (int i = 0; i < all.length; i++) {
			((CallbackAdapter) all[i]).onListItems(url, entries);
		}
	}
}
