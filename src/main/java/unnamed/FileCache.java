package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The download cache directory (property "cachedir", default "cache"): resume files
 * <id without ':'>.dat of the transfers. The CRC16 tables of the files are kept beside it, in
 * "<cachedir>-crc", and the titles fetched while they play in "<cachedir>-media", as
 * ShareFileLocator.loadIndex deletes every file of the cache directory that is not a resume file.
 */
public final class FileCache {
	private FileCache() {
	}

	public static File getCacheDir() {
		String path = ServerConfig.getProperty("cachedir");
		File dir = new File(path != null ? path : "cache");
		if (!dir.exists())
			dir.mkdirs();
		return dir;
	}

	/** Folder of the resume files. */
	public static File getTaskDir() {
		return getCacheDir();
	}

	/** Record of a file to download, known by its id and size; name is its escaped file name. */
	public static FileRecord createRecord(String name, String md5, String size, File file, String[] sources) {
		return new FileRecord(md5, file, name, Long.parseLong(size));
	}

	/** The folder "<cachedir><suffix>" beside the cache directory. */
	static File besideCache(String suffix) {
		File cache = getCacheDir().getAbsoluteFile();
		File dir = new File(cache.getParentFile(), cache.getName() + suffix);
		if (!dir.exists())
			dir.mkdirs();
		return dir;
	}

	private static File crcFile(String name) {
		return new File(besideCache("-crc"), name.replaceFirst(":", "") + ".crc");
	}

	/** The CRC16 table saved for the file id, or null. */
	public static byte[] loadChecksums(String name) {
		File f = crcFile(name);
		if (!f.isFile())
			return null;
		try {
			FileInputStream in = new FileInputStream(f);
			byte[] data = new byte[(int) f.length()];
			int n = 0;
			while (n < data.length) {
				int r = in.read(data, n, data.length - n);
				if (r < 0)
					break;
				n += r;
			}
			in.close();
			return n == data.length ? data : null;
		} catch (IOException e) {
			return null;
		}
	}

	public static void saveChecksums(String name, byte[] table) {
		try {
			FileOutputStream out = new FileOutputStream(crcFile(name));
			out.write(table);
			out.close();
		} catch (IOException e) {
		}
	}
}
