/*
 * Endless background thread that, every ten seconds, removes from its owner's entries table each
 * entry older than 40 seconds; interrupts are ignored.
 */
package unnamed;

import java.util.Enumeration;

/**
 * <code>ExpiredEntryCleaner</code> 清除过期条目
 */
final class ExpiredEntryCleaner extends Thread {
  private SessionHandler owner;

  ExpiredEntryCleaner(SessionHandler owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    for (;;) {
      try {
        Thread.sleep(10000);
      } catch (InterruptedException ie) {
      }
      Enumeration e = owner.entries.keys();
      while(e.hasMoreElements()) {
        Object id = e.nextElement();
        Object[] obj = (Object[]) owner.entries.get(id);
        // Each value is an Object[] whose slot 2 holds a Long timestamp in milliseconds; with the
        // 10 s sweep an entry lasts roughly 40 to 50 s.
        long time = ((Long) obj[2]).longValue();
        if(System.currentTimeMillis() - time > 40000) {
          owner.entries.remove(id);
        }
      }
    }
  }
}
