package unnamed;

/**
 * Closes the window that holds a browser panel.
 */
final class DelayedStopTask implements Runnable {

    private final MainPanel frame;
    private final UiComponent host;

    DelayedStopTask(MainPanel frame, UiComponent host) {
        this.frame = frame;
        this.host = host;
    }

    @Override
    public final void run() {
        if (host.isVisible()) {
            host.closeWindow();
        }
    }
}
