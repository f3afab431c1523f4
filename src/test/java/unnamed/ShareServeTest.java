package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A file shared by one node (Md5Util store, served by ResourceCache as FileReadTask does) is
 * downloaded by another in blocks: its worker (QueryTask) first fetches the CRC16 table, then
 * asks for the blocks, which are checked and written.
 */
public class ShareServeTest {
	static final String PEER = "peerB";

	@Test
	public void sharedFileIsDownloadedInBlocksFromItsSource() throws Exception {
		File dir = Files.createTempDirectory("serve").toFile();
		ServerConfig.setProperty("cachedir", new File(dir, "cache").getPath());
		ServerConfig.setProperty("distributedir", new File(dir, "distribute").getPath());
		byte[] data = new byte[DownloadTask.defaultTimeout * 3 / 2];
		new java.util.Random(5).nextBytes(data);
		File shared = new File(dir, "movie.bin");
		FileOutputStream out = new FileOutputStream(shared);
		out.write(data);
		out.close();

		// the source node shares the file
		Object[] digest = Md5Util.digest(shared);
		String id = (String) digest[0];
		Md5Util.getInstance().addRecord(id, (byte[]) digest[1], shared);

		// the other node downloads it
		final CountDownLatch done = new CountDownLatch(1);
		final File[] result = new File[1];
		NoOpListener listener = new NoOpListener() {
			public void onFileCached(File file, String fileId) {
				result[0] = file;
				done.countDown();
			}
		};
		FileRecord record = FileCache.createRecord(".dat", id, Long.toString(data.length), null, new String[] { PEER });
		ItemSet item = new ItemSet(record, new String[] { PEER }, ItemSet.limit);
		PacketDispatcher context = new PacketDispatcher(new Uuid("31E715F9BD5D4373A419D539AE30259F03"));
		DistributeTask task = new DistributeTask(item, context, listener, "server");
		assertTrue(task.isDone());
		final TransferCallback writer = new TransferCallback(task, context, task, task.bits, false);
		task.writer = writer;
		writer.begin();

		// the channel to the source: its replies come back to the download
		MessageChannel toSource = new MessageChannel() {
			public void send(Packet request) {
				Packet[] replies;
				if (request.createPart('\u8071') != null) {
					replies = ResourceCache.getInstance().loadChunks(request);
				} else {
					replies = new Packet[] { ResourceCache.getInstance().load(request) };
				}
				for (int i = 0; replies != null && i < replies.length; i++) {
					if (replies[i] != null) {
						replies[i].setName(PEER);
						writer.handleMessage(replies[i]);
					}
				}
			}

			public void setServerName(String name) {
			}

			public String getServerName() {
				return PEER;
			}
		};
		writer.tasks.put(PEER, new QueryTask(toSource, PEER, id, writer, 2000, 2));

		assertTrue(done.await(20, TimeUnit.SECONDS));
		assertArrayEquals(data, Files.readAllBytes(result[0].toPath()));
	}
}
