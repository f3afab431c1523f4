package unnamed;

/**
 * Runs on the event thread: applies a refresh state received for a window.
 */
final class WindowRefreshTask implements Runnable {

  private WindowDispatchThread thread;

  private UiComponent window;

  private int state;

  WindowRefreshTask(WindowDispatchThread thread, UiComponent window, int state) {
    this.thread = thread;
    this.window = window;
    this.state = state;
  }

  @Override
  public final void run() {
    if (window.isVisible() && !window.isClosing()) {
      window.setResizeMode(state);
    }
  }
}
