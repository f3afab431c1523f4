package unnamed;

/**
 * Starts the scans of a ConfigScanner: when one is asked for (startScan wakes it on the lock) or
 * when the minute set by "scantime" in server.properties comes round. It looks twice a minute and
 * starts a scheduled scan once in that minute.
 */
final class ConfigWatcher extends Thread {

    private ConfigScanner owner;

    private long lastScheduled = 0;

    ConfigWatcher(ConfigScanner owner) {
        this.owner = owner;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (true) {
            synchronized (owner.lock) {
                try {
                    if (!owner.scanRequested) {
                        owner.lock.wait(30000);
                    }
                } catch (InterruptedException e) {
                    return;
                }
            }
            boolean scheduled = owner.isScheduledTime()
                    && System.currentTimeMillis() - lastScheduled > 60000;
            if (scheduled) {
                lastScheduled = System.currentTimeMillis();
            }
            if (owner.scanRequested || scheduled) {
                owner.scanRequested = false;
                owner.prepareScan();
            }
        }
    }
}
