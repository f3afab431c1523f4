package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs session events on a pool of buffer threads. Events of one session run one after another
 * in the order they were handed in; different sessions run in parallel.
 */
public final class CommDispatcher implements TaskSubmitter {
	/**
	 * A session has an entry while one of its events runs; the list holds the ones waiting.
	 */
	private final HashMap sessions = new HashMap();
	private final ThreadPoolExecutor executor;
	private final AtomicInteger threadCount = new AtomicInteger(1);

	public CommDispatcher() {
		int core = ConfigReader.getInt("dispatcher.corepoolsize", 4);
		int max = ConfigReader.getInt("dispatcher.maxpoolsize", 32);
		int capacity = ConfigReader.getInt("dispatcher.queuesize", 10000);
		executor = new ThreadPoolExecutor(core, max, ConfigReader.getInt("dispatcher.keepalivetime", 5000),
				TimeUnit.MILLISECONDS, new LinkedBlockingQueue(capacity), r -> {
					BufferThread t = new BufferThread(SnsThreadGroup.sns, r, "Dispatcher-" + threadCount.getAndIncrement());
					t.setDaemon(true);
					return t;
				}, new RequeueRejectedHandler(this));
	}

	@Override
	public final void submitWithCallback(PeerConnection connection, Runnable callback) {
		SessionCommandTask task = (SessionCommandTask) callback;
		task.owner = this;
		synchronized (sessions) {
			LinkedList waiting = (LinkedList) sessions.get(connection);
			if (waiting != null) {
				waiting.add(task);
				return;
			}
			sessions.put(connection, new LinkedList());
		}
		executor.execute(task);
	}

	/**
	 * A session that is shutting down drops its waiting read and write events; opened and closed
	 * events still run.
	 */
	@Override
	public final void submit(PeerConnection connection) {
		synchronized (sessions) {
			LinkedList waiting = (LinkedList) sessions.get(connection);
			if (waiting == null) {
				return;
			}
			for (Iterator it = waiting.iterator(); it.hasNext();) {
				int type = ((SessionCommandTask) it.next()).type;
				if (type == SessionCommandTask.READ || type == SessionCommandTask.WRITE) {
					it.remove();
				}
			}
		}
	}

	/**
	 * Called when an event of the session has run: starts its next one, or forgets the session.
	 */
	final void next(PeerConnection connection) {
		SessionCommandTask task;
		synchronized (sessions) {
			LinkedList waiting = (LinkedList) sessions.get(connection);
			if (waiting == null) {
				return;
			}
			task = (SessionCommandTask) waiting.poll();
			if (task == null) {
				sessions.remove(connection);
				return;
			}
		}
		executor.execute(task);
	}

	public final int getKeyCount() {
		synchronized (sessions) {
			return sessions.size();
		}
	}

	public final int getThreadCount() {
		return executor.getPoolSize();
	}

	public final void logStatus() {
		ServerConfig.logInfo("dispatcher: active " + executor.getActiveCount() + " queued " + executor.getQueue().size()
				+ " completed " + executor.getCompletedTaskCount());
	}
}
