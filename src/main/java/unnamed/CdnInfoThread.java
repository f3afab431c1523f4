/*
 * Watchdog thread that wakes every five seconds until the owner's cancelled flag is set, and
 * clears the owner's status once more than ten seconds have passed since its last recorded update.
 */
package unnamed;

final class CdnInfoThread extends Thread {
    private ProgressPanel2 owner;

    public CdnInfoThread(ProgressPanel2 owner) {
        super("cdn info");
        this.owner = owner;
    }

    @Override
    public final void run() {
        while (!owner.cancelled) {
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException ignored) {
            }
            if (System.currentTimeMillis() - owner.lastUpdate > 10000L) {
                ProgressPanel2.clearStatus(this.owner);
            }
        }
    }
}
