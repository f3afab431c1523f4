package unnamed;

import java.util.Hashtable;

/**
 * The live service of this client: the live sessions by source name, the listener told of the
 * sources (the share locator), and the live configuration in use.
 */
public final class App {

	private static App instance;
	private Hashtable sessions = new Hashtable();
	private PanelListener transport;
	private MediaSource current;
	private Object lastEvent;
	private PlayManager player;

	private App() {
	}

	public static synchronized App getInstance() {
		if (instance == null) {
			instance = new App();
		}
		return instance;
	}

	public synchronized void setTransport(PanelListener transport) {
		this.transport = transport;
	}

	public synchronized PanelListener getTransport() {
		return transport;
	}

	public synchronized void putSession(String name, SessionHandler3 session) {
		sessions.put(name, session);
	}

	/** The live session of the named source, or null. */
	public synchronized Object getSession(String name) {
		return name == null ? null : sessions.get(name);
	}

	public synchronized void removeEntry(String name) {
		if (name != null) {
			sessions.remove(name);
		}
	}

	/** The live configuration now captured. */
	public synchronized void updateState(MediaSource source) {
		current = source;
	}

	public synchronized MediaSource getCurrent() {
		return current;
	}

	/**
	 * Starts capturing the named live source; what it captures goes to the transport, and its
	 * stream to the live session kept under the source's name.
	 */
	public synchronized CaptureClient startCapture(String name) {
		CaptureClient client = new CaptureClient(name);
		client.setCallback(transport);
		putSession(name, new LiveCaptureSession(client));
		return client;
	}

	/** The player of this client, which plays live channels too. */
	public synchronized void setPlayer(PlayManager player) {
		this.player = player;
	}

	public synchronized PlayManager getPlayer() {
		return player;
	}

	/** An event of the live window (null: the window was closed). */
	public synchronized void dispatch(Object event) {
		lastEvent = event;
	}
}
