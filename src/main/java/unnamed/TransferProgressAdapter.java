/*
 * Passes one RecordingSession's callbacks to the display of the PlaybackTrack given to the
 * constructor. Nearly every report is labelled with the name of that track's job. Finishing first
 * resets the track and then reports the file as removed; cancelling reports it as moved. Error,
 * partial and retry values are turned into text before they are passed on.
 */
package unnamed;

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
        manager.reset();
        manager.display.onFileRemoved(manager.job.getName());
    }

    public final void onCancel() {
        manager.display.onFileMoved(manager.job.getName());
    }

    public final void onError(int respCode) {
        // The sign of the code chooses the mode. For example, -30 gives MODE_REMOVE with
        // formatDuration(30), while 30 gives MODE_ADD with "30%".
        if (respCode < 0) {
            manager.display.onSyncEntry(manager.job.getName(), SyncManager.MODE_REMOVE,
                                     FormatUtil.formatDuration(-respCode));
        } else {
            manager.display.onSyncEntry(manager.job.getName(), SyncManager.MODE_ADD,
                                    respCode + "%");
        }
    }

    public final void onPartialProgress(int transferred) {
        manager.display.onSyncEntry(manager.job.getName(), 0,
                                 transferred + "%");
    }

    /**
     * The value is formatted with FormatUtil.formatSize and sent with MODE_REPLACE.
     */
    public final void onRetry(int percent) {
        manager.display.onSyncEntry(manager.job.getName(), SyncManager.MODE_REPLACE,
                                FormatUtil.formatSize(percent));
    }

    /**
     * Only status is passed on; progress is not used.
     */
    public final void onStatus(int status, long progress) {
        manager.display.onStatus(status);
    }

    public final void onProgress(int phase) {
        // phase is ignored; the display's session always gets a size of 100.
        manager.display.onSize(manager.display.getSessionId(), 100);
    }

    public final void onProgress(long progress, long total, int rate) {
        manager.display.onProgress(manager.job.getName(), progress, total,
                                     rate);
    }

    public final void onPacket(byte[] key, byte[] payload) {
        manager.display.sendData(key, manager.job.getName(), payload);
    }
}
