/*
 * Single shared thread group named "sns"; uncaught exceptions go to ThreadGroup's default handling
 * unchanged.
 */
package unnamed;

public final class SnsThreadGroup extends ThreadGroup {
  public static final ThreadGroup sns = new SnsThreadGroup("sns");

  private SnsThreadGroup(String name) {
    super(name);
  }
  
  @Override
  public final void uncaughtException(Thread t, Throwable e) {
    super.uncaughtException(t, e);
  }
  
}
