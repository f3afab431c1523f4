/*
 * Starts threadCount TestPublisher workers in the thread group, with ids counting up from 10000.
 * It then checks the group every five seconds and reports the stats once no thread in it is
 * active. The test files are created when the launcher is built and shared by every worker.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;

public final class WorkerLauncher extends VodTestThread {
	private ArrayList entries = TaskFactory.createTestFiles();

	public WorkerLauncher(PacketDispatcher parent) {
		super(parent);
	}

	@Override
	public final void run() {
		long startTime = System.currentTimeMillis();
		System.err.println(" 开始时间是：" + new Date(startTime));

		for (int i = 0; i < this.threadCount; ++i) {
			int id = i + 10000;
			WorkerLauncher worker = this;
			TestPublisher thread = new TestPublisher(worker.serverIp,
					worker.port, worker.localHost, id, worker.entries,
					worker.peerId, worker.client, worker.sleepMillis,
					worker.runTimeMillis, worker.stats,
					worker.client.getSessionManager().getActiveHandler());
			Thread t;
			(t = new Thread(worker.threadGroup, thread)).start();
		}

		// Even with no workers, the report comes only after the first five-second sleep, and
		// interrupts are ignored.
		while (true) {
			try {
				Thread.sleep(5000L);
			} catch (InterruptedException e) {
			}

			int activeCount;
			if ((activeCount = this.threadGroup.activeCount()) == 0) {
				this.stats.report();
				return;
			}
		}
	}
}
