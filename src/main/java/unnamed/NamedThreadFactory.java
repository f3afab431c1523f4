package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes threads in one group named "prefix-n".
 */
final class NamedThreadFactory implements ThreadFactory {
	private final ThreadGroup group;
	private final boolean daemon;
	private final String prefix;
	private final AtomicInteger count = new AtomicInteger(1);

	NamedThreadFactory(ThreadGroup group, boolean daemon, String prefix) {
		this.group = group;
		this.daemon = daemon;
		this.prefix = prefix;
	}

	@Override
	public final Thread newThread(Runnable r) {
		Thread t = new Thread(group, r, prefix + "-" + count.getAndIncrement());
		t.setDaemon(daemon);
		return t;
	}
}
