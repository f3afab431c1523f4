package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Index of the files kept in the local cache (property "localcache"): file id to path, saved in
 * localcache.properties in the cache directory.
 */
public final class FileIndex {
	private static FileIndex instance;
	private Properties index = new Properties();
	private File store;

	public static synchronized FileIndex getInstance() {
		if (instance == null)
			instance = new FileIndex();
		return instance;
	}

	private FileIndex() {
		store = new File(FileCache.getCacheDir(), "localcache.properties");
		try {
			FileInputStream in = new FileInputStream(store);
			index.load(in);
			in.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Notes the file under its id; returns the id when the index changed, null when it held the
	 * same path already.
	 */
	public final synchronized String add(String id, File file) {
		String path = file.getAbsolutePath();
		if (path.equals(index.getProperty(id)))
			return null;
		index.setProperty(id, path);
		try {
			FileOutputStream out = new FileOutputStream(store);
			index.store(out, null);
			out.close();
		} catch (IOException e) {
		}
		return id;
	}
}
