package unnamed;

/**
 * Shows a page's load progress in the status bar of a browser panel.
 */
final class ProgressBarUpdater implements Runnable {

    private final ProgressStatusPanel panel;
    private final int total;
    private final int value;

    ProgressBarUpdater(ProgressStatusPanel panel, int total, int value) {
        this.panel = panel;
        this.total = total;
        this.value = value;
    }

    @Override
    public final void run() {
        panel.progressBar.setMaximum(total);
        panel.progressBar.setValue(value);
    }
}
