package unnamed;

/**
 * Once a minute takes a new parameter file if one is ready and writes the peer and source buffer,
 * which restoreBuffer reads back when it is less than three minutes old.
 */
final class StatusUpdater extends Thread {
	private static final long INTERVAL = 60000L;
	private final ConfigStore store;

	StatusUpdater(ConfigStore store) {
		super("paramUpdater");
		this.store = store;
		setDaemon(true);
	}

	@Override
	public final void run() {
		while (true) {
			try {
				Thread.sleep(INTERVAL);
			} catch (InterruptedException e) {
				return;
			}
			ConfigStore.applyNewParams(store);
			ConfigStore.saveBuffer(store);
		}
	}
}
