/*
 * Handles tasks that a BoundedThreadPool refuses. It counts each one in the pool's shared
 * completed counter, logs the active thread count, the queue size and the task description, then
 * cancels the task. Every rejected runnable is cast to FileReadTask.
 */
package unnamed;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

final class RejectedTaskHandler implements RejectedExecutionHandler {
    private BoundedThreadPool pool;

    @Override
    public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        BoundedThreadPool.completedCount.incrementAndGet();
        FileReadTask task = (FileReadTask)r;
        ServerConfig.logError((Object)(" \u5904\u7406\u6587\u4ef6\u8bf7\u6c42\u65f6,\u961f\u5217\u6ee1\u4e86  \u6d3b\u52a8\u7684\u7ebf\u7a0b\u662f: " + this.pool.getActiveCount() + " \u961f\u5217\u5927\u5c0f: " + this.pool.getQueue().size() + "  " + task.describe()));
        task.cancel();
    }

    public RejectedTaskHandler(BoundedThreadPool pool) {
        this.pool = pool;
    }
}
