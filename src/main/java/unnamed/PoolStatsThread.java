/*
 * Thread that every five minutes (300000 ms) logs the owner's created and reused counts and
 * current queue size, ignoring interrupts and never exiting.
 */
package unnamed;

final class PoolStatsThread extends Thread {
  private TaskDispatcher owner;

  PoolStatsThread(TaskDispatcher owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    for (; ;) {
      try {
        Thread.sleep(300000);
      } catch (InterruptedException e) {}
      ServerConfig.logInfo("FileReadTask:----创建个数: "+owner.createdCount.get() +
        " 使用次数： "+owner.reusedCount.get() + " 池中还有: "+owner.queue.size());
    }
  }
}
