package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.io.ObjectInputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The local store of shared files: a record (FileRecord) and a CRC16 table per file id, kept in
 * a data file as two Hashtables (id to record bytes, id to table), and the partly downloaded
 * files with the blocks they hold. The node serves blocks of both (ResourceCache).
 */
public final class Md5Util {
	private static Md5Util instance;

	private File dataFile;
	private Hashtable records = new Hashtable();
	private Hashtable checksums = new Hashtable();
	private Hashtable partial = new Hashtable();

	/** The store of this node, in shares.ser beside the cache directory (the working folder). */
	public static synchronized Md5Util getInstance() {
		if (instance == null)
			instance = new Md5Util(new File(FileCache.getCacheDir().getAbsoluteFile().getParentFile(), "shares.ser"));
		return instance;
	}

	public Md5Util(File dataFile) {
		this.dataFile = dataFile;
		load();
	}

	private void load() {
		if (!dataFile.isFile())
			return;
		try {
			FileInputStream in = new FileInputStream(dataFile);
			ObjectInputStream ois = new ObjectInputStream(in);
			ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.base/*;!*"));
			Hashtable files = (Hashtable) ois.readObject();
			Hashtable keys = (Hashtable) ois.readObject();
			ois.close();
			in.close();
			Enumeration e = files.keys();
			while (e.hasMoreElements()) {
				Object id = e.nextElement();
				records.put(id, new FileRecord((byte[]) files.get(id)));
			}
			if (keys != null)
				checksums.putAll(keys);
		} catch (Exception e) {
		}
	}

	private synchronized void save() throws IOException {
		Hashtable files = new Hashtable();
		Enumeration e = records.keys();
		while (e.hasMoreElements()) {
			Object id = e.nextElement();
			files.put(id, ((FileRecord) records.get(id)).toBytes());
		}
		FileOutputStream out = new FileOutputStream(dataFile);
		ObjectOutputStream oos = new ObjectOutputStream(out);
		oos.writeObject(files);
		oos.writeObject(new Hashtable(checksums));
		oos.close();
		out.close();
	}

	/** True when no record is kept for the file. */
	public final boolean isMissing(File f) {
		return !contains(f);
	}

	public final boolean contains(File f) {
		return getRecordOf(f) != null;
	}

	private FileRecord getRecordOf(File f) {
		Object[] all = records.values().toArray();
		for (int i = 0; i < all.length; i++) {
			FileRecord r = (FileRecord) all[i];
			if (r.getFile() != null && r.getFile().equals(f))
				return r;
		}
		return null;
	}

	public final FileRecord getRecord(File f) throws IOException {
		return getRecordOf(f);
	}

	/** Shares the file under its id with its CRC16 table. */
	public final FileRecord addRecord(String id, byte[] crc, File file) throws IOException {
		FileRecord r = new FileRecord(id, file, AppConfig.escapeProperty(file.getName(), true), file.length());
		records.put(id, r);
		if (crc != null)
			checksums.put(id, crc);
		partial.remove(id);
		save();
		return r;
	}

	public final void remove(String id) throws IOException {
		records.remove(id);
		checksums.remove(id);
		save();
	}

	/** Records of the file or with the id. */
	public final ArrayList listRecords(File f, String id) {
		ArrayList list = new ArrayList();
		Object[] all = records.values().toArray();
		for (int i = 0; i < all.length; i++) {
			FileRecord r = (FileRecord) all[i];
			if (r.getName().equals(id) || (r.getFile() != null && r.getFile().equals(f)))
				list.add(r);
		}
		return list;
	}

	/** Keeps the record while its file is there with the size recorded, else drops it. */
	public final void updateRecord(FileRecord r) throws IOException {
		File f = r.getFile();
		if (f == null || !f.isFile() || f.length() != r.getSize()) {
			records.remove(r.getName());
			checksums.remove(r.getName());
		} else {
			records.put(r.getName(), r);
		}
		save();
	}

	public final void removeRecords(FileRecord[] rs) throws IOException {
		for (int i = 0; i < rs.length; i++) {
			records.remove(rs[i].getName());
			checksums.remove(rs[i].getName());
		}
		save();
	}

	/** Drops the records of the file. */
	public final void evict(File f) {
		FileRecord r;
		while ((r = getRecordOf(f)) != null) {
			records.remove(r.getName());
			checksums.remove(r.getName());
		}
		try {
			save();
		} catch (IOException e) {
		}
	}

	public final void removeFiles(File[] fs) {
		for (int i = 0; i < fs.length; i++)
			evict(fs[i]);
	}

	public final Object[] values() {
		return records.values().toArray();
	}

	public final Hashtable getTable() {
		return records;
	}

	public final FileRecord[] getRecords() {
		Object[] all = records.values().toArray();
		FileRecord[] rs = new FileRecord[all.length];
		System.arraycopy(all, 0, rs, 0, all.length);
		return rs;
	}

	/** The id of the shared file, or null. */
	public final String getChecksum(File f) {
		FileRecord r = getRecordOf(f);
		return r != null ? r.getName() : null;
	}

	public final FileRecord findRecord(String id) {
		return (FileRecord) records.get(id);
	}

	/** Drops the records whose file is gone or changed in size. */
	public final void refresh() {
		FileRecord[] rs = getRecords();
		for (int i = 0; i < rs.length; i++) {
			try {
				updateRecord(rs[i]);
			} catch (IOException e) {
			}
		}
	}

	/** Notes a partly downloaded file and the blocks it holds, so they can be served. */
	public final void restore(String id, File file, BitSet blocks) {
		partial.put(id, new Object[] { file, blocks });
	}

	/** The records of all shared files, as bytes, for publishing. */
	public final ArrayList getKeys() {
		ArrayList list = new ArrayList();
		Object[] all = records.values().toArray();
		for (int i = 0; i < all.length; i++)
			list.add(((FileRecord) all[i]).toBytes());
		return list;
	}

	public final int size() {
		return records.size();
	}

	/** The complete shared file of the id, or null. */
	public final File getSharedFile(String id) {
		FileRecord r = findRecord(id);
		return r != null && r.getFile() != null && r.getFile().isFile() ? r.getFile() : null;
	}

	public final File getPartialFile(String id) {
		Object[] p = (Object[]) partial.get(id);
		return p != null ? (File) p[0] : null;
	}

	public final BitSet getAvailableChunks(String id) {
		Object[] p = (Object[]) partial.get(id);
		return p != null ? (BitSet) p[1] : null;
	}

	public final byte[] getChecksumData(String id) {
		return (byte[]) checksums.get(id);
	}

	/**
	 * {id, CRC16 table} of the file, or null when it cannot be read: the id is "md5:" and the hex
	 * MD5, the table one CRC16 per block of DownloadTask.defaultTimeout bytes.
	 */
	public static Object[] digest(File file) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			FileInputStream in = new FileInputStream(file);
			byte[] block = new byte[DownloadTask.defaultTimeout];
			ByteArrayOutputStream table = new ByteArrayOutputStream();
			while (true) {
				int n = 0;
				int r;
				while (n < block.length && (r = in.read(block, n, block.length - n)) > 0)
					n += r;
				if (n == 0)
					break;
				md.update(block, 0, n);
				table.write(Crc16.checksum(block, 0, n));
				if (n < block.length)
					break;
			}
			in.close();
			byte[] b = md.digest();
			StringBuffer id = new StringBuffer("md5:");
			for (int i = 0; i < b.length; i++)
				id.append(Character.forDigit((b[i] >> 4) & 0x0F, 16)).append(Character.forDigit(b[i] & 0x0F, 16));
			return new Object[] { id.toString(), table.toByteArray() };
		} catch (IOException e) {
			return null;
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
