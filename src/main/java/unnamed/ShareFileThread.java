package unnamed;

import java.io.File;
import java.util.ArrayList;

/**
 * Takes the files queued by ShareFileLocator.enqueue (Object[]{File, id, FileCallback}), computes
 * their id ("md5:" and the hex MD5) and CRC16 table (one checksum per block of
 * DownloadTask.defaultTimeout bytes), shares and publishes a file whose id is the one it was
 * queued with, and gives the result {id, table} (null when the file could not be read) to the
 * callback.
 */
final class ShareFileThread extends Thread {
	private ShareFileLocator owner;

	ShareFileThread(ShareFileLocator owner) {
		this.owner = owner;
		setDaemon(true);
	}

	public final void run() {
		while (true) {
			Object[] entry;
			synchronized (owner.pendingQueue) {
				while (owner.pendingQueue.isEmpty()) {
					try {
						owner.pendingQueue.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				entry = (Object[]) owner.pendingQueue.get(0);
			}
			File file = (File) entry[0];
			String id = (String) entry[1];
			FileCallback callback = (FileCallback) entry[2];
			Object[] result = Md5Util.digest(file);
			if (result != null && result[0].equals(id)) {
				owner.storeEntry(file, id, (byte[]) result[1]);
				if (owner.shareContext != null) {
					ArrayList list = new ArrayList();
					FileRecord record = owner.store.findRecord(id);
					if (record != null) {
						list.add(record.toBytes());
						owner.shareContext.getPublisher().publish(owner.shareContext.getSessionManager().getPeer(), list, 1);
					}
				}
			}
			// Taken off the queue only now, so resolveFile finds the file meanwhile.
			synchronized (owner.pendingQueue) {
				owner.pendingQueue.remove(entry);
			}
			if (callback != null) {
				try {
					callback.onFileEvent(file, id, result);
				} catch (RuntimeException e) {
				}
			}
		}
	}
}
