package unnamed;

/**
 * Runs one scan of the configured directories of a ConfigScanner.
 */
final class ScanThread extends Thread {

    private ConfigScanner owner;

    ScanThread(ConfigScanner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.scanDirectories();
    }
}
