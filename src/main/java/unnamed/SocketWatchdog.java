package unnamed;

/**
 * Restarts the UDP socket of a UdpSession when it has been found closed twice in a row.
 */
final class SocketWatchdog extends Thread {
	private static final long CHECK_INTERVAL = 5000L;
	private final UdpSession owner;

	SocketWatchdog(UdpSession owner) {
		super(SnsThreadGroup.sns, "udp watchdog");
		this.owner = owner;
		setDaemon(true);
	}

	@Override
	public final void run() {
		int down = 0;
		while (true) {
			try {
				Thread.sleep(CHECK_INTERVAL);
			} catch (InterruptedException e) {
				return;
			}
			DatagramSessionChannel session = owner.getSession();
			if (session != null && session.isActive()) {
				down = 0;
			} else if (++down >= 2) {
				ServerConfig.logError(" UDP socket closed, restarting " + owner);
				owner.restart();
				down = 0;
			}
		}
	}
}
