package unnamed;

import java.io.File;
import java.util.Date;
import java.util.Vector;

/**
 * The videos this node holds, as rows for the channel chooser (TaskTableModel columns): id,
 * over, name, file name (full path), size, day. The id is what the player is opened with.
 */
public final class IptvListSource {

	private static IptvListSource instance = null;

	private FileCacheStore store;

	IptvListSource(FileCacheStore store) {
		this.store = store;
	}

	public static synchronized IptvListSource getInstance() {
		if (instance == null) {
			instance = new IptvListSource(ShareFileLocator.getInstance().asSharer());
		}
		return instance;
	}

	public final Object[][] getTable() {
		Object[] all = store.getAllEntries();
		Vector rows = new Vector();
		for (int i = 0; i < all.length; i++) {
			FileRecord record = (FileRecord) all[i];
			File f = record.getFile();
			if (f == null || !f.isFile()) {
				continue;
			}
			String name = f.getName();
			int dot = name.lastIndexOf('.');
			if (dot > 0) {
				name = name.substring(0, dot);
			}
			rows.addElement(new Object[] { record.getName(), AppConfig.getResource("com.iptv.ui.ddftm.table.over"),
					name, f.getAbsolutePath(), Long.valueOf(f.length()), new Date(f.lastModified()) });
		}
		Object[][] table = new Object[rows.size()][];
		rows.copyInto(table);
		return table;
	}
}
