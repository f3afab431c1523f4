package unnamed;

import java.util.BitSet;

final class TransferCallback extends BlockTransfer {
    private DistributeTask owner;

    public TransferCallback(final DistributeTask owner, final PacketDispatcher st, final SyncManager headBlock, final BitSet fileHandle, final boolean truncateOnOpen) {
        super(st, headBlock, headBlock.getFileInfo().getName(), headBlock.getPath(), headBlock.getFileInfo(), fileHandle, false, DownloadTask.STATE_DONE);
        this.owner = owner;
    }

    /**
     * The owner is marked started before the listener hears of it, so the listener sees the
     * updated state.
     */
    @Override
    public final void onStart() {
        this.owner.markStarted();
        this.owner.listener.transferStarted(this.owner.target, this.owner.source.getId());
    }

    @Override
    public final void onFinish() {
        // The owner is likewise marked finished before the listener is told.
        this.owner.markFinished();
        this.owner.listener.transferFinished(this.owner.source.getId());
    }

    @Override
    public final void onCancel() {
        this.owner.listener.transferCancelled(this.owner.source.getId());
    }

    /**
     * Only positive codes are reported, passed as text with MODE_ADD. Zero or negative codes are
     * dropped silently.
     */
    @Override
    public final void onError(final int errorCode) {
        if (errorCode > 0) {
            this.owner.listener.transferFailed(this.owner.source.getId(),
                                       SyncManager.MODE_ADD,
                                       Integer.toString(errorCode));
        }
    }

    /**
     * Retry notifications are ignored.
     */
    @Override
    public final void onRetry(final int remainingTime) { }

    @Override
    public final void onProgress(final long now, final long elapsed, final int speed) {
        this.owner.listener.transferProgress(this.owner.source.getId(),
                                      now,
                                      elapsed,
                                      speed);
    }
}
