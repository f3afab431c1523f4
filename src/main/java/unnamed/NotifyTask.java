package unnamed;

/**
 * Tells the panel's callback target that its page closed itself.
 */
final class NotifyTask implements Runnable {

    private final MainPanel frame;

    NotifyTask(MainPanel frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        if (frame.callbackTarget != null) {
            frame.callbackTarget.onClosed(frame.getName());
        }
    }
}
