package unnamed;

/**
 * Second helper thread of the player process. When the player answers the stop command it is
 * about to exit; if it is still running a second later while its exit is waited for, it is
 * ended, so the next start is not held up.
 */
final class StreamPump extends Thread {

	private PlayerProcess host;

	StreamPump(PlayerProcess host) {
		super("playerPump");
		this.host = host;
		setDaemon(true);
	}

	@Override
	public final void run() {
		while (true) {
			synchronized (host.waitMonitor) {
				try {
					host.waitMonitor.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
			Process p = host.process;
			if (host.waiting && p != null) {
				p.destroy();
			}
		}
	}
}
