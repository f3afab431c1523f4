/*
 * A download-mode BlockTransfer built from a head block's source, that source's owner and the
 * block's cache file. Its callbacks report to a separate SyncManager's reporter under that
 * manager's source name. Start and finish close the manager first, while cancel, progress and
 * positive error codes only report, and a retry does nothing.
 */
package unnamed;

import java.util.BitSet;

final class TransferCallback extends BlockTransfer {
    private SyncManager owner;

    public TransferCallback(final SyncManager owner, final PacketDispatcher st, final SyncManager headBlock, final BitSet fileHandle, final boolean truncateOnOpen) {
        super(st, headBlock, headBlock.getSource().getOwner(), headBlock.getCacheFile(), headBlock.getSource(), fileHandle, truncateOnOpen, TransferMode.DOWNLOAD);
        this.owner = owner;
    }

    /**
     * The owner is closed (writer stopped, sources let go) before the listener hears of it.
     */
    @Override
    public final void onStart() {
        this.owner.close();
        this.owner.reporter.onFileCached(this.owner.getCacheFile(), this.owner.source.getName());
    }

    @Override
    public final void onFinish() {
        // The owner is likewise closed before the listener is told.
        this.owner.close();
        this.owner.reporter.onFileRemoved(this.owner.source.getName());
    }

    @Override
    public final void onCancel() {
        // Unlike start and finish, a cancel reports without closing the owner.
        this.owner.reporter.onFileMoved(this.owner.source.getName());
    }

    @Override
    public final void onError(final int errorCode) {
        // Only positive codes are reported, as an add-mode sync entry with the code as text, so
        // 404 becomes "404". Zero and negative codes are dropped.
        if (errorCode > 0) {
            this.owner.reporter.onSyncEntry(this.owner.source.getName(),
                                       SyncManager.MODE_ADD,
                                       Integer.toString(errorCode));
        }
    }

    @Override
    public final void onRetry(final int remainingTime) { }

    @Override
    public final void onProgress(final long now, final long elapsed, final int speed) {
        this.owner.reporter.onProgress(this.owner.source.getName(),
                                      now,
                                      elapsed,
                                      speed);
    }
}
