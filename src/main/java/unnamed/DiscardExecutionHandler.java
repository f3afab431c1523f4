/*
 * Rejection policy that silently drops any task the executor cannot accept; the constructor
 * argument is not kept.
 */
package unnamed;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class DiscardExecutionHandler implements RejectedExecutionHandler {

	public DiscardExecutionHandler(BasicTransferWorker param) {
	}

	// 被拒绝的任务直接丢弃
	@Override
	public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
	}
}
