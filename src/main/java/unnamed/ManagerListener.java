/*
 * Adapts file-cache, sync and transfer callbacks to a DistributeManager, forwarding most events to
 * one or two manager methods. A cached file is also queued with ShareFileLocator, with this
 * listener as its callback. Remove and move events call their specific manager handler before
 * onFileChanged.
 */
package unnamed;

import java.io.File;

final class ManagerListener extends NoOpListener implements FileCallback {
	private DistributeManager manager;

	ManagerListener(DistributeManager distributeManager) {
		this.manager = distributeManager;
	}

	@Override
	public final void onFileCached(File cachedFile, String remoteId) {
		ShareFileLocator.getInstance().enqueue(cachedFile, remoteId, this);
		manager.onFileChanged(remoteId);
	}

	@Override
	public final void sendMessage(String remoteId, ResultListener2 msg) {
		// Queries through the manager's statusReporter with the same fixed type, key and count of
		// 100 that PlayManager.sendMessage uses; the one-argument sendMessage cancels by the same
		// listener object.
		manager.statusReporter.query(null, '\u8045',
				FileRecord.md5Key, remoteId, 100, msg);
	}

	@Override
	public final void sendMessage(ResultListener2 msg) {
		manager.statusReporter.cancel(msg);
	}

	@Override
	public final void onFileRemoved(String remoteId) {
		manager.onFileDeleted(remoteId);
		manager.onFileChanged(remoteId);
	}

	@Override
	public final void onFileMoved(String remoteId) {
		manager.onFileRenamed(remoteId);
		manager.onFileChanged(remoteId);
	}

	@Override
	public final void onSyncEntry(String folderPath, int updateType,
			String remoteId) {
		// Only additions are reported, and remoteId must then be a decimal integer or parseInt
		// throws NumberFormatException.
		if (updateType == SyncManager.MODE_ADD) {
			manager.notifyStatus(folderPath, Integer.parseInt(remoteId));
		}
	}

	/**
	 * A source of a download is wanted: a channel to it is asked for, and the download gets the
	 * source once the channel is up (DistributeManager.onResult).
	 */
	@Override
	public final void register(String peer, int mode) {
		manager.fail(peer);
	}

	@Override
	public final void onProgress(String userId, long bytesProcessed,
			long totalFileSize, int progressPercent) {
		manager.notifyProgress(userId, bytesProcessed, totalFileSize);
	}

	@Override
	public final void onFileEvent(File file, String id, Object[] arg) {
		manager.messageHandler.startVerify(file, id, arg);
	}
}
