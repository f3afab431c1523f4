package unnamed;

final class ShutdownWorker extends Thread {
   private WindowPanel session;

   ShutdownWorker(WindowPanel panel) {
      super();
      this.session = panel;
   }

   @Override
   public final void run() {
      // wait inside this lock releases the panel's monitor for up to 200 ms before the session is
      // cleared.
      synchronized(this.session) {
         if (this.session.session != null) {
            this.session.session.closeWindow(this.session.windowId);
            this.session.session.removePanel(this.session);

            try {
               this.session.wait(200L);
            } catch (InterruptedException interruptedException) {
            }

            this.session.session = null;
         }
      }

      // These steps run even when the session was already null.
      BrowserManager.getInstance().removeListener(this.session);
      this.session.listener.onSessionClosed();
      this.session.onDestroyed();
   }
}
