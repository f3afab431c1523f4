package unnamed;

final class DelayedTask implements Runnable {
   private WindowPanel session;

   DelayedTask(WindowPanel panel) {
      this.session = panel;
   }

   @Override
   public final void run() {
      try {
         // An interrupt cuts the pause short but the window is still shown.
         Thread.sleep(200L);
      } catch (InterruptedException interruptedException) {
      }

      this.session.session.showWindow(this.session.windowId);
   }
}
