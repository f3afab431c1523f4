package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The share store as a folder scan (ScanTask) fills it. Its scanner (the catalog itself) hashes a
 * file into a new record, id "md5:..." as Md5Util.digest gives it, and finds the records already
 * kept for the file or the id; addRecord shares the file under the id with the CRC16 table the
 * scan computed. The folder of the last file added is where the file chooser opens next.
 */
final class ShareCatalog {
	private FileCacheStore store;
	// id -> CRC16 table of a file scanned and not yet added
	private Hashtable tables = new Hashtable();

	ShareCatalog(FileCacheStore store) {
		this.store = store;
	}

	final ShareCatalog getScanner() {
		return this;
	}

	final FileRecord scan(File file) {
		Object[] digest = Md5Util.digest(file);
		if (digest == null) {
			return null;
		}
		tables.put(digest[0], digest[1]);
		return new FileRecord((String) digest[0], file, file.getName(), file.length());
	}

	final ArrayList findRecords(File file, String id) {
		return store.listEntries(file, id);
	}

	final void removeRecord(FileRecord record) {
		store.removeEntries(new FileRecord[] { record });
	}

	final void addRecord(FileRecord record) {
		store.storeEntry(record.getFile(), record.getName(), (byte[]) tables.remove(record.getName()));
	}

	final void setLastDirectory(String dir) {
		AppConfig.getFileChooser().setCurrentDirectory(new File(dir));
	}
}
