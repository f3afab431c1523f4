package unnamed;

import java.io.File;

/**
 * TransferListener that does nothing; subclasses override what they need.
 */
public abstract class NoOpListener implements TransferListener {
	public void onFileCached(File file, String id) {
	}

	public void onFileRemoved(String id) {
	}

	public void onFileMoved(String id) {
	}

	public void onSyncEntry(String id, int mode, String value) {
	}

	public void onProgress(String id, long done, long total, int speed) {
	}

	public void sendMessage(String id, ResultListener2 callback) {
	}

	public void sendMessage(ResultListener2 callback) {
	}

	public void register(String peer, int mode) {
	}

	public void unregister(String peer, int mode) {
	}

	public void attachWriter(String peer, DownloadTask task) {
	}
}
