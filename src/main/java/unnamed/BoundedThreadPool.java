package unnamed;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pool with a bounded queue for file-block reads. A task it turns away is cancelled by
 * RejectedTaskHandler and counted in completedCount.
 */
public final class BoundedThreadPool extends ThreadPoolExecutor {
	public static int corePoolSize = 10;
	public static int maxPoolSize = 50;
	public static int keepAliveMillis = 60000;
	public static int queueCapacity = 500;
	public static final AtomicInteger completedCount = new AtomicInteger(0);

	public BoundedThreadPool(int core, int max, int queueCap, int keepAliveMs, TimeUnit unit) {
		super(core, max, keepAliveMs, unit, new ArrayBlockingQueue(queueCap),
				new NamedThreadFactory(new ThreadGroup(SnsThreadGroup.sns, "FileRead"), true, "FileRead"));
		setRejectedExecutionHandler(new RejectedTaskHandler(this));
	}
}
