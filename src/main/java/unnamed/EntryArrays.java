package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * The sync sources of the live service, kept in configure/syncsource.dat (a serialized map of
 * source token to the source's tags, as SourceInfo(String[]) reads them).
 */
final class EntryArrays {

	static String fileName = "configure/syncsource.dat";

	private EntryArrays() {
	}

	/** The stored sources, or null when none are stored. */
	static HashMap readSources() {
		File f = new File(fileName);
		if (!f.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
			HashMap map = (HashMap) in.readObject();
			in.close();
			return map;
		} catch (Exception e) {
			return null;
		}
	}

	static void writeSources(HashMap sources) {
		File f = new File(fileName);
		if (f.getParentFile() != null) {
			f.getParentFile().mkdirs();
		}
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
			out.writeObject(sources);
			out.close();
		} catch (Exception e) {
			ServerConfig.logError("sync sources not saved: " + e);
		}
	}

	/** A copy of the nodes, without empty entries. */
	static FileNode[] toSourceArray(FileNode[] nodes) {
		int n = 0;
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] != null) {
				n++;
			}
		}
		FileNode[] out = new FileNode[n];
		n = 0;
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] != null) {
				out[n++] = nodes[i];
			}
		}
		return out;
	}
}
