package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * The root info table (root.txt): sections headed by a "[mode]" line, each followed by its
 * entries, one a line.
 */
final class ModeTable {
	private Hashtable sections = new Hashtable();

	final synchronized void parseLines(String text) {
		sections.clear();
		ArrayList current = null;
		StringTokenizer lines = new StringTokenizer(text, "\r\n");
		while (lines.hasMoreTokens()) {
			String line = lines.nextToken().trim();
			if (line.length() == 0) {
				continue;
			}
			if (line.startsWith("[") && line.endsWith("]")) {
				try {
					current = new ArrayList();
					sections.put(Integer.valueOf(line.substring(1, line.length() - 1).trim()), current);
				} catch (NumberFormatException ex) {
					current = null;
				}
			} else if (current != null) {
				current.add(line);
			}
		}
	}

	final synchronized boolean hasEntry(int mode, String name) {
		ArrayList entries = (ArrayList) sections.get(Integer.valueOf(mode));
		return entries != null && entries.contains(name);
	}

	/** The entries of the section, one a line, or null when there is none. */
	final synchronized String findSection(int mode) {
		ArrayList entries = (ArrayList) sections.get(Integer.valueOf(mode));
		if (entries == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < entries.size(); i++) {
			sb.append(entries.get(i)).append('\n');
		}
		return sb.toString();
	}
}
