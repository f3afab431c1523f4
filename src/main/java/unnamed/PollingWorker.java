/*
 * Keeps a list of peers and polls them every 30 seconds on a background thread that the
 * constructor starts. A peer with no channel is requested again, and a peer whose recorded time is
 * over two minutes old has its session closed and is requested again. Each remaining peer goes to
 * the subclass's onPending. onResult also calls onPending when code 1 arrives with a channel for a
 * listed peer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;

public abstract class PollingWorker implements Runnable, PusherListener {
	private boolean running = false;
	private ArrayList pending = new ArrayList();
	private Hashtable lastAttempt = new Hashtable();
	private String waitLock = new String("lock");
	private SessionManager manager;
	private String name;
	private long nonce = 0L;
	private String pendingLock = new String("lockList");

	public PollingWorker(SessionManager manager, String name) {
		this.manager = manager;
		this.name = name;
		manager.getSession().register((PusherListener) this);
		// The nonce is random per worker, seeded by the clock, and is sent with every request.
		this.nonce = (new Random(System.currentTimeMillis())).nextLong();
		Thread thread;
		(thread = new Thread(this)).setName(name);
		thread.start();
	}

	public final SessionManager getManager() {
		return this.manager;
	}

	@Override
	public final void onResult(PeerInfo peer, int code, MessageChannel channel) {
		if (code == 1 && channel != null) {
			if (this.pending.contains(peer)) {
				this.onPending(peer.getPeerId());
				return;
			}

		}
	}

	@Override
	public final void onMessage(String s, int code, MessageChannel channel) {
	}

	private void requestUpdate(String key) {
		this.manager.getSession().markPending(key);
		this.manager.getSession().sendRequest(key, 1, this.nonce);
	}

	public final void addItem(PeerInfo peer) {
		synchronized (this.pendingLock) {
			// Duplicates by equals are ignored, so each peer is requested once when added; later
			// requests come from run.
			if (!this.pending.contains(peer)) {
				this.pending.add(peer);
				this.requestUpdate(peer.getPeerId());
			}

		}
	}

	public final void recordTime(String key) {
		// Feeds the two-minute check in run; a peer with no recorded time never times out.
		this.lastAttempt.put(key, new Long(System.currentTimeMillis()));
	}

	public abstract void onPending(String peerId);

	@Override
	public void run() {
		while (true) {
			Object[] items;
			synchronized (this.pendingLock) {
				// Copied under the lock so addItem can run while this pass works through the
				// peers.
				items = this.pending.toArray();
			}
			for (int i = 0; i < items.length; ++i) {
				PeerInfo peer = (PeerInfo) items[i];
				MessageChannel channel;
				if ((channel = this.manager.lookupPeer(1, peer)) == null) {
					this.requestUpdate(peer.getPeerId());
				} else {
					Long lastTime;
					// A peer that has been waiting longer than two minutes gets its session closed and requested again.
					if ((lastTime = (Long) this.lastAttempt.get(peer
							.getPeerId())) != null
							&& System.currentTimeMillis()
									- lastTime > 120000L) {
						((PeerConnection) channel).remoteAddress();
						((TcpSession) channel).closeSession();
						this.lastAttempt.remove(peer.getPeerId());
						this.requestUpdate(peer.getPeerId());
					} else {
						this.onPending(peer.getPeerId());
					}
				}
			}

			synchronized (this.waitLock) {
				try {
					// Waits at most 30 s per pass; an interrupt only ends the wait early.
					this.waitLock.wait(30000L);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
