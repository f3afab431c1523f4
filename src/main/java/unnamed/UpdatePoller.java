package unnamed;

/**
 * Looks for a newer version again every PERIOD while the shell runs, by launching the update
 * element once more (UpdateDownloadTask.onStart).
 */
final class UpdatePoller extends Thread {

    static long PERIOD = 6L * 60 * 60 * 1000;

    UpdatePoller() {
        super("update-poller");
        setDaemon(true);
    }

    @Override
    public void run() {
        while (true) {
            try {
                Thread.sleep(PERIOD);
            } catch (InterruptedException e) {
                return;
            }
            AppLauncher.getInstance().launchByName("unnamed.UpdateDownloadTask");
        }
    }
}
