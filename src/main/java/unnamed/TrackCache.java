package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The on-demand download of a played title (TrackPlayer's writer). The leading window, the
 * trailing blocks and the blocks ahead of the playback position come first; the track's host
 * hears the window progress, the buffer state, the fetched ranges, when the window is complete
 * (the player starts on the part fetched) and when the whole file is.
 */
final class TrackCache extends PieceCache {
    private TrackPlayer owner;

    public TrackCache(TrackPlayer owner) {
        super(owner.handler, owner, owner.source, owner.cacheFile, owner.bits, owner.duration);
        this.owner = owner;
    }

    /**
     * The leading window is fetched: its first block goes to the reader of the file, and the
     * host starts the player on the cache file.
     */
    @Override
    public final void onComplete(int percent) {
        byte[] head = new byte[(int) Math.min(DownloadTask.defaultTimeout, totalSize)];
        try {
            RandomAccessFile in = new RandomAccessFile(getFile(), "r");
            in.readFully(head);
            in.close();
            owner.write(head);
        } catch (IOException e) {
        }
        if (owner.display != null) {
            owner.display.setStreamParam(getFile().getAbsolutePath(), 100);
        }
    }

    @Override
    public final void onProgress(int percent) {
        if (owner.display != null) {
            owner.display.onSyncEntry(owner.source.getName(), 0, percent + "%");
        }
    }

    @Override
    public final void onBufferUpdate(int percent, long stopTime) {
        if (owner.display != null) {
            owner.display.onSessionTick(owner.source.getName(), percent, stopTime);
        }
    }

    @Override
    public final void onRangesChanged(int[][] ranges) {
        if (owner.display != null) {
            owner.display.reportPoints(ranges);
        }
    }

    /**
     * The whole file is fetched: the player starts if the window was not reported yet (the file
     * came faster than the tick), the sources are let go, the host's player is told the download
     * is done, and the file is handed to the share cache.
     */
    @Override
    public final void onStart() {
        if (!resolveTasks()) {
            onComplete(100);
        }
        owner.close();
        if (owner.display != null) {
            owner.display.release();
        }
        owner.reporter.onFileCached(getFile(), owner.source.getName());
    }

    @Override
    public final void onFinish() {
        owner.close();
        owner.reporter.onFileRemoved(owner.source.getName());
    }

    @Override
    public final void onCancel() {
        owner.reporter.onFileMoved(owner.source.getName());
    }

    /**
     * Only positive codes are reported, as the percent of the file fetched: they are that percent
     * or, from prepare, the closing speed.
     */
    @Override
    public final void onError(int errorCode) {
        if (errorCode > 0) {
            owner.reporter.onSyncEntry(owner.source.getName(), SyncManager.MODE_ADD, Integer.toString(getProgressPercent()));
        }
    }

    @Override
    public final void onRetry(int remainingTime) {
    }

    @Override
    public final void onProgress(long now, long elapsed, int speed) {
        owner.reporter.onProgress(owner.source.getName(), now, elapsed, speed);
    }
}
