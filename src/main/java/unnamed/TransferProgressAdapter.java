package unnamed;

/**
 * Forwards every transfer callback to manager.display, keyed by the item's id.
 */
final class TransferProgressAdapter extends RecordingSession {
    private PlaybackTrack manager;

    public TransferProgressAdapter(PlaybackTrack manager,
                                   PacketDispatcher fc,
                                   SyncManager sm,
                                   ItemSet progressPeer) {
        super(fc, sm, progressPeer);
        this.manager = manager;
    }

    public final void onStart() {
    }

    public final void onFinish() {
        // The manager is reset before the display is told of the finish.
        manager.reset();
        manager.display.finish(manager.item.getId());
    }

    public final void onCancel() {
        manager.display.cancel(manager.item.getId());
    }

    public final void onError(int respCode) {
        // A negative code carries a duration in its magnitude and is shown with MODE_REMOVE, so
        // -90 is shown as formatDuration(90). A non-negative code is shown as a percentage with
        // MODE_ADD.
        if (respCode < 0) {
            manager.display.update(manager.item.getId(), SyncManager.MODE_REMOVE,
                                     FormatUtil.formatDuration(-respCode));
        } else {
            manager.display.update(manager.item.getId(), SyncManager.MODE_ADD,
                                    respCode + "%");
        }
    }

    public final void onPartialProgress(int transferred) {
        manager.display.update(manager.item.getId(), 0,
                                 transferred + "%");
    }

    public final void onRetry(int percent) {
        manager.display.update(manager.item.getId(), SyncManager.MODE_REPLACE,
                                FormatUtil.formatSize(percent));
    }

    public final void onStatus(int status, long progress) {
        manager.display.setStatus(status);
    }

    public final void onProgress(int phase) {
        // phase is ignored; the slot is always set to 100.
        manager.display.setPercent(manager.item.getSlot(), 100);
    }

    public final void onProgress(long progress, long total, int rate) {
        manager.display.setProgress(manager.item.getId(), progress, total,
                                     rate);
    }

    public final void onPacket(byte[] key, byte[] payload) {
        manager.display.update(key, manager.item.getId(), payload);
    }
}
