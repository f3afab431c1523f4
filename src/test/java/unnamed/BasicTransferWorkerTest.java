package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class BasicTransferWorkerTest {

	@Test
	public void runsTasksOnTrackedPoolThreadsAndDropsTasksAfterShutdown() throws Exception {
		BasicTransferWorker worker = new BasicTransferWorker(2);
		CountDownLatch started = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		String[] thread = new String[1];
		Runnable task = () -> {
			thread[0] = Thread.currentThread().getName();
			started.countDown();
			try {
				release.await();
			} catch (InterruptedException e) {
			}
		};
		worker.execute(task);
		assertTrue(started.await(5, TimeUnit.SECONDS));
		assertTrue(worker.getRunningTasks().contains(task));
		assertTrue(thread[0].matches("connectpool-\\d+-thread-1"));
		release.countDown();
		worker.shutdown();
		// The shut-down pool turns the task away; it is dropped without an exception.
		worker.execute(() -> { throw new AssertionError("ran after shutdown"); });
		for (int i = 0; i < 50 && !worker.getRunningTasks().isEmpty(); i++)
			Thread.sleep(20);
		assertEquals(0, worker.getRunningTasks().size());
	}
}
