package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The pages of the web player (resource/webplayer.zip) held in memory, by entry name.
 */
public final class ZipResourceCache {

	private HashMap entries = new HashMap();

	private ZipResourceCache() {
	}

	public static ZipResourceCache load(String zipPath) throws IOException {
		ZipResourceCache cache = new ZipResourceCache();
		InputStream in = new FileInputStream(zipPath);
		try {
			ZipInputStream zin = new ZipInputStream(in);
			ZipEntry entry;
			byte[] buf = new byte[8192];
			while ((entry = zin.getNextEntry()) != null) {
				if (entry.isDirectory()) {
					continue;
				}
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				int n;
				while ((n = zin.read(buf)) > 0) {
					bos.write(buf, 0, n);
				}
				cache.entries.put(entry.getName(), bos.toByteArray());
			}
		} finally {
			in.close();
		}
		return cache;
	}

	/** The bytes of the named entry ("dir/page.html", no leading slash), or null. */
	public final byte[] get(String name) {
		return (byte[]) entries.get(name);
	}
}
