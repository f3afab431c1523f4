package unnamed;

/**
 * Daemon thread that checks the live peers every 5 minutes.
 */
final class PeerLivenessChecker extends Thread {

	private PeerCache peer;

	public PeerLivenessChecker(PeerCache peer) {
		super("CheckPeerLive");
		this.peer = peer;
		setDaemon(true);
	}

	@Override
	public final void run() {
		while (true) {
			try {
				sleep(300 * 1000L);
			} catch (InterruptedException e) {
				return;
			}
			peer.removeExpiredPeers();
		}
	}
}
