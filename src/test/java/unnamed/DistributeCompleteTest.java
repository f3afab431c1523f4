package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;

import org.junit.Test;

/**
 * A distributed file, once downloaded and hashed, is checked against its id and moved into the
 * target folder the server named, and registered in the shared-file store; a file whose hash
 * differs is deleted.
 */
public class DistributeCompleteTest {
	final ArrayList stored = new ArrayList();

	final class Store implements FileCacheStore {
		public FileRecord lookupEntry(File file) { return null; }
		public int size() { return stored.size(); }
		public FileRecord storeEntry(File entry, String md5, byte[] data) {
			stored.add(entry);
			return new FileRecord(md5, entry, entry.getName(), entry.length());
		}
		public ArrayList listEntries(File target, String fileName) { return new ArrayList(); }
		public void removeEntries(FileRecord[] inFiles) { }
		public boolean isCached(File file) { return false; }
		public String getChecksum(File file) { return null; }
		public File resolveFile(String name) { return null; }
		public Object[] getAllEntries() { return stored.toArray(); }
		public void evict(File inFile) { }
		public void removeFiles(File[] inFiles) { }
		public Hashtable getIndex() { return new Hashtable(); }
	}

	private static File write(File f, byte[] data) throws Exception {
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
		return f;
	}

	@Test
	public void downloadedFileIsVerifiedAndMovedIntoTarget() throws Exception {
		File dir = Files.createTempDirectory("distribute").toFile();
		ServerConfig.setProperty("cachedir", new File(dir, "cache").getPath());
		PacketDispatcher context = new PacketDispatcher(new Uuid("31E715F9BD5D4373A419D539AE30259F03"));
		DownloadManager manager = new DownloadManager(context, new NoOpListener() { }, new Store());
		File target = new File(dir, "target");

		byte[] data = "distributed content".getBytes();
		File downloaded = write(new File(dir, "md5good"), data);
		Object[] digest = Md5Util.digest(downloaded);
		String id = (String) digest[0];
		manager.taskInfo.put(id, new String[] { target.getPath(), "film.bin", "false" });
		manager.startVerify(downloaded, id, digest);

		File moved = new File(target, "film.bin");
		for (int i = 0; i < 100 && stored.isEmpty(); i++)
			Thread.sleep(50);
		assertEquals(1, stored.size());
		assertEquals(moved.getCanonicalFile(), ((File) stored.get(0)).getCanonicalFile());
		assertArrayEquals(data, Files.readAllBytes(moved.toPath()));
		assertFalse(downloaded.exists());

		// a file whose hash is not its id is dropped
		File corrupt = write(new File(dir, "md5bad"), "other".getBytes());
		String badId = "md5:00000000000000000000000000000000";
		manager.taskInfo.put(badId, new String[] { target.getPath(), "bad.bin", "false" });
		manager.startVerify(corrupt, badId, Md5Util.digest(corrupt));
		for (int i = 0; i < 100 && corrupt.exists(); i++)
			Thread.sleep(50);
		assertFalse(corrupt.exists());
		assertFalse(new File(target, "bad.bin").exists());
		assertEquals(1, stored.size());
		assertTrue(moved.exists());
	}
}
