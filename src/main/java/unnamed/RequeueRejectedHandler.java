/*
 * Logs each task the executor rejects and resubmits it to CommandRouter.instance; a task that is
 * not a SessionCommandTask makes the cast throw.
 */
package unnamed;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

final class RequeueRejectedHandler
  implements RejectedExecutionHandler
{
  public RequeueRejectedHandler(CommDispatcher dispatcher)
  {
  }

  public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
    System.err.println(" 队列满了在dispatch。。。" + r + "  " + executor);
    CommandRouter.instance.submit((SessionCommandTask)r);
  }
}
