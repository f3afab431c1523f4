package unnamed;

import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Runs transfer tasks on a pool of daemon "connectpool" threads. The pool tracks the tasks running
 * now; a task the pool turns away (after shutdown) is dropped.
 */
class BasicTransferWorker {
	private final TrackingThreadPool pool;

	BasicTransferWorker(int threads) {
		pool = new TrackingThreadPool(this, threads, threads, 60, TimeUnit.SECONDS,
				new LinkedBlockingQueue(), new PoolThreadFactory(), new DiscardExecutionHandler(this));
	}

	final void execute(Runnable task) {
		pool.execute(task);
	}

	final Set getRunningTasks() {
		return pool.getRunningTasks();
	}

	final void shutdown() {
		pool.shutdown();
	}
}
