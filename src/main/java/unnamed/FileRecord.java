package unnamed;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.regex.Pattern;

/**
 * Record of a shared file: its id ("md5:" and the 32-digit hash), the local file, its escaped
 * display name and its size. toBytes() gives the form peers publish and the resource index
 * stores: one type byte, the id in nameLength bytes, the name in md5Length bytes, the size in
 * sizeLength bytes, then the path in the remaining bytes (at most pathLength).
 */
public final class FileRecord {
	public static int nameLength = "md5:".length() + 32;
	public static int md5Length = 128;
	public static int sizeLength = 8;
	public static int pathLength = 512;
	/** Query key for a search by file id. */
	public static String md5Key = "md5";

	/** 1 for a record of a file with fixed content, 0 after resetType (timed links). */
	private byte type = 1;
	private String name;
	private File file;
	private String md5;
	private long size;

	public FileRecord(String name, File file, String md5, long size) {
		this.name = name;
		this.file = file;
		this.md5 = md5 == null ? "unknown" : md5;
		this.size = size;
	}

	public FileRecord(byte[] data) {
		int pos = 0;
		type = data[pos++];
		name = new String(data, pos, nameLength).trim();
		pos += nameLength;
		md5 = new String(data, pos, md5Length).trim();
		pos += md5Length;
		size = ByteBuffer.wrap(data, pos, sizeLength).getLong();
		pos += sizeLength;
		String path = new String(data, pos, data.length - pos).trim();
		file = path.length() > 0 ? new File(path) : null;
	}

	public final byte[] toBytes() {
		byte[] path = file != null ? file.getAbsolutePath().getBytes() : new byte[0];
		int pathLen = Math.min(path.length, pathLength);
		byte[] out = new byte[1 + nameLength + md5Length + sizeLength + pathLen];
		java.util.Arrays.fill(out, (byte) ' ');
		int pos = 0;
		out[pos++] = type;
		byte[] n = name.getBytes();
		System.arraycopy(n, 0, out, pos, Math.min(n.length, nameLength));
		pos += nameLength;
		byte[] m = md5.getBytes();
		System.arraycopy(m, 0, out, pos, Math.min(m.length, md5Length));
		pos += md5Length;
		ByteBuffer.wrap(out, pos, sizeLength).putLong(size);
		pos += sizeLength;
		System.arraycopy(path, 0, out, pos, pathLen);
		return out;
	}

	/** The file id, "md5:" and the hash. */
	public final String getName() {
		return name;
	}

	/** The escaped display name ("unknown" when none was given). */
	public final String getMd5() {
		return md5;
	}

	/** The hash of the id without the "md5:" prefix. */
	public final String getKey() {
		int i = name.indexOf(':');
		return i >= 0 ? name.substring(i + 1) : name;
	}

	/** The id without its colon, as task and resume files are named. */
	public final String getTaskId() {
		return name.replaceFirst(":", "");
	}

	public final File getFile() {
		return file;
	}

	public final long getSize() {
		return size;
	}

	public final int getType() {
		return type;
	}

	public final void resetType() {
		type = 0;
	}

	/**
	 * Returns this record when the keyword is empty or found in the (escaped) name or the id, and
	 * when the name does not match the exclusion pattern; otherwise null.
	 */
	public final FileRecord matchMd5(Pattern excluded, String keyword) {
		String text = md5;
		if (keyword != null && keyword.length() > 0 && text.indexOf(keyword) < 0 && name.indexOf(keyword) < 0)
			return null;
		if (excluded != null && excluded.matcher(text).find())
			return null;
		return this;
	}

	public final boolean equals(Object o) {
		return o instanceof FileRecord && ((FileRecord) o).name.equals(name);
	}

	public final int hashCode() {
		return name.hashCode();
	}

	public final String toString() {
		return name;
	}
}
