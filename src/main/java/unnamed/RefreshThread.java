package unnamed;

/**
 * Started by DistributeManager.initialize: every 30 seconds hands over the timed tasks that are
 * due and cleans the distribute folder.
 */
final class RefreshThread extends Thread {
	private DistributeManager manager;

	RefreshThread(DistributeManager manager) {
		super("DistributeRefresh");
		this.manager = manager;
		setDaemon(true);
	}

	public final void run() {
		while (true) {
			try {
				DistributeManager.checkScheduledTasks(manager);
				DistributeManager.cleanDistributeDir(manager);
			} catch (RuntimeException e) {
			}
			try {
				Thread.sleep(30000L);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
