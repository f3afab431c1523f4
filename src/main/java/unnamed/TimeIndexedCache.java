package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * The ads of the playing title, by id, each due at its time.
 */
final class TimeIndexedCache {

	Map entries = new Hashtable();

	final void addEntry(AdvFileEntry entry) {
		entries.put(entry.getId(), entry);
	}

	final void clear() {
		entries.clear();
	}

	/** Takes out the ads due at the given playback second. */
	final ArrayList takeDue(int second) {
		ArrayList due = new ArrayList();
		Iterator it = entries.values().iterator();
		while (it.hasNext()) {
			AdvFileEntry entry = (AdvFileEntry) it.next();
			if (entry.getTime() / 1000 <= second) {
				due.add(entry);
				it.remove();
			}
		}
		return due;
	}
}
