package unnamed;

import java.io.File;

/**
 * Listener of the transfers of a SyncManager (its reporter): what became of a download, its
 * progress and status, the sources it registers, and the source queries it sends.
 * Implemented by NoOpListener and its subclasses (ManagerListener for distribution).
 */
public interface TransferListener {
	/** The download of the file id is complete in the file. */
	void onFileCached(File file, String id);

	/** The download stopped after no data came for too long. */
	void onFileRemoved(String id);

	/** The download was cancelled. */
	void onFileMoved(String id);

	/** A status of the download: mode SyncManager.MODE_ADD with a percent, or other codes. */
	void onSyncEntry(String id, int mode, String value);

	void onProgress(String id, long done, long total, int speed);

	/** Asks for sources of the file id; results go to the callback. */
	void sendMessage(String id, ResultListener2 callback);

	/** No more results are wanted for the callback. */
	void sendMessage(ResultListener2 callback);

	/** A source peer is wanted (mode as in SyncManager). */
	void register(String peer, int mode);

	void unregister(String peer, int mode);

	/** Packets from the peer belong to the download task. */
	void attachWriter(String peer, DownloadTask task);
}
