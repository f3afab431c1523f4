/*
 * Thread factory that makes daemon threads named "connectpool-P-thread-N", where P counts
 * factories across the process and N counts threads within one factory. Threads join the security
 * manager's thread group when one is installed, and the creating thread's group otherwise.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class PoolThreadFactory
  implements ThreadFactory
{
  private static AtomicInteger poolCounter = new AtomicInteger(1);
  private AtomicInteger threadCounter = new AtomicInteger(1);
  private String namePrefix;
  private ThreadGroup group;

  PoolThreadFactory()
  {
    SecurityManager s = System.getSecurityManager();
    this.group = (s != null ? s.getThreadGroup() : Thread.currentThread().getThreadGroup());

    this.namePrefix = ("connectpool-" + poolCounter.getAndIncrement() + "-thread-");
  }

  public final Thread newThread(Runnable r)
  {
    Thread t = new Thread(this.group, r, this.namePrefix + this.threadCounter.getAndIncrement(), 0L);

    // Daemon threads do not keep the JVM running at exit.
    if (!t.isDaemon())
      t.setDaemon(true);
    return t;
  }
}
