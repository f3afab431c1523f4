/*
 * Thread pool that tracks which tasks are running and adds up their run time. beforeExecute raises
 * the worker thread's priority, records the task and stores the start time in a thread-local.
 * afterExecute, run afterwards on the same thread, reads that time back, adds the elapsed
 * milliseconds to a total and counts the task, then drops it from the running set. getRunningTasks
 * exposes the running set read-only.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class TrackingThreadPool extends ThreadPoolExecutor {
    private final Map runningTasks = new ConcurrentHashMap();
    private final ThreadLocal startTimes = new ThreadLocal();
    private long totalTime;
    private int taskCount;


    public TrackingThreadPool(final BasicTransferWorker thisWorker,
                              int corePoolSize,
                              int maximumPoolSize,
                              long keepAliveTime,
                              TimeUnit unit,
                              BlockingQueue workQueue,
                              ThreadFactory threadFactory,
                              RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }


    @Override
    protected final void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        // NORM_PRIORITY + 2 gives priority 7 for every worker that runs a task.
        t.setPriority(Thread.NORM_PRIORITY + 2);
        runningTasks.put(r, Boolean.TRUE);
        startTimes.set(new Long(System.currentTimeMillis()));
    } // end of beforeExecute method


    /**
     * 任务的运行代码已经执行完毕，但是还没有执行用来通知工作线程的代码。为执行本方法的线程是负责执行任务的那个线程。
     **/
    @Override
    protected final void afterExecute(Runnable r, Throwable t) {
        // This relies on beforeExecute having stored the start time on this same thread.
        long timeSpent = System.currentTimeMillis() - ((Long) startTimes.get()).longValue();

        // Worker threads finish tasks at the same time, so the two totals are updated together
        // under the pool's monitor.
        synchronized (this) {
            totalTime += timeSpent;
            taskCount++;
        }

        runningTasks.remove(r);
        super.afterExecute(r, t);
    } // end of afterExecute method


    public final Set getRunningTasks() {
        // A read-only view of the map's live key set, so it shows later starts and finishes rather
        // than a snapshot.
        return Collections.unmodifiableSet(runningTasks.keySet());
    }


}
