package unnamed;

import java.net.SocketAddress;

import javax.swing.event.EventListenerList;

/**
 * Base for session callbacks; every event passed to listeners carries this notifier's type.
 */
public abstract class StatusNotifier {

	public abstract int getKind();

	public abstract void onStarted(final PeerConnection sessionIn);

	/**
	 * called after stopped; forwards to onClosed.
	 * 
	 * @param sessionIn
	 */
	public void onStopped(final PeerConnection sessionIn) {

		onClosed(sessionIn);
	}

	public abstract void onClosed(final PeerConnection sessionIn);

	public abstract void onDataReceived(final PeerConnection sessionIn, Packet inPacket) throws java.io.IOException;

	public abstract void onError(final PeerConnection sessionIn, final Throwable error);

	/**
	 * Returns null unless a subclass overrides it.
	 */
	public SocketAddress resolveAddress(String peerId) {

		return null;
	}

	protected SessionManager context;
	protected EventListenerList listeners = new EventListenerList();
	protected int type = 1;

	public StatusNotifier(final SessionManager context, final int type) {

		this.context = context;
		// The constructor always replaces the default type of 1.
		this.type = type;
	}

	public void addListener(ProgressListener peerEventListener) {

		this.listeners.add(ProgressListener.class, peerEventListener);
	}

	/**
	 * Notifies each ProgressListener with the peer, this notifier's type and the session.
	 */
	public void fireEvent(final PeerInfo info, final PeerConnection sessionIn) {

		// Guaranteed to return a non-null array

		Object[] listeners = this.listeners.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {

			// The listener list stores class and listener in pairs, so the class sits at even
			// indexes and the listener right after it.
			if (listeners[i] == ProgressListener.class) {

				((ProgressListener) listeners[i + 1]).onEvent(info, this.type, sessionIn);
			}
		}
	}

	public void fireMessage(String msg) {

		// Guaranteed to return a non-null array
		Object[] listeners = this.listeners.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {

			if (listeners[i] == ProgressListener.class) {

				((ProgressListener) listeners[i + 1]).onStatus(msg, this.type);
			}
		}
	}
}
