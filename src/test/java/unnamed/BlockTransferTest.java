package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.BitSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

/**
 * A distributed file is downloaded in blocks (DistributeTask with its TransferCallback writer):
 * each block is checked against the file's CRC16 table, written at its place, and the download
 * resumes from the resume file after an interruption.
 */
public class BlockTransferTest {
	static final String ID = "md5:0123456789abcdef0123456789abcdef";
	static final String PEER = "peerA";

	File dir;
	byte[] data;
	ItemSet item;
	PacketDispatcher context = new PacketDispatcher(new Uuid("31E715F9BD5D4373A419D539AE30259F03"));

	static final class Recorder extends NoOpListener {
		CountDownLatch done = new CountDownLatch(1);
		File cached;

		public void onFileCached(File file, String id) {
			cached = file;
			done.countDown();
		}
	}

	@Before
	public void setUp() throws Exception {
		dir = Files.createTempDirectory("blocks").toFile();
		ServerConfig.setProperty("cachedir", new File(dir, "cache").getPath());
		ServerConfig.setProperty("distributedir", new File(dir, "distribute").getPath());
		int block = DownloadTask.defaultTimeout;
		data = new byte[block * 2 + 1000];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i * 7 + i / 251);
		byte[] table = new byte[0];
		for (int b = 0; b * block < data.length; b++) {
			int len = Math.min(block, data.length - b * block);
			byte[] crc = Crc16.checksum(data, b * block, len);
			byte[] t = new byte[table.length + crc.length];
			System.arraycopy(table, 0, t, 0, table.length);
			System.arraycopy(crc, 0, t, table.length, crc.length);
			table = t;
		}
		FileCache.saveChecksums(ID, table);
		FileRecord record = FileCache.createRecord(".dat", ID, Long.toString(data.length), null, new String[] { PEER });
		item = new ItemSet(record, new String[] { PEER }, ItemSet.limit);
	}

	private TransferCallback start(DistributeTask task) {
		assertTrue(task.isDone());
		TransferCallback writer = new TransferCallback(task, context, task, task.bits, false);
		task.writer = writer;
		writer.begin();
		return writer;
	}

	private void send(DownloadTask writer, int index, byte[] bytes) throws Exception {
		Packet p = StunMessageFactory.newBufferMessage(index, ID, bytes.length, "me", PEER, ByteBuffer.wrap(bytes));
		p.setName(PEER);
		writer.handleMessage(p);
	}

	private byte[] block(int index) {
		int block = DownloadTask.defaultTimeout;
		int len = Math.min(block, data.length - index * block);
		byte[] b = new byte[len];
		System.arraycopy(data, index * block, b, 0, len);
		return b;
	}

	private static void waitFor(BitSet bits, int index) throws InterruptedException {
		for (int i = 0; i < 100 && !bits.get(index); i++)
			Thread.sleep(50);
	}

	@Test
	public void corruptBlockIsRejectedAndDownloadResumes() throws Exception {
		Recorder listener = new Recorder();
		DistributeTask task = new DistributeTask(item, context, listener, "server");
		TransferCallback writer = start(task);

		byte[] bad = block(0);
		bad[10] ^= 0x55;
		send(writer, 0, bad);
		send(writer, 1, block(1));
		waitFor(writer.finishedBlockSet, 1);
		assertTrue(writer.finishedBlockSet.get(1));
		assertFalse("block failing its CRC must not be taken", writer.finishedBlockSet.get(0));
		assertFalse(writer.requestedBlockSet.get(0));

		// interrupted: the writer stops, the resume file keeps block 1
		task.close();
		Thread.sleep(200);

		Recorder listener2 = new Recorder();
		DistributeTask resumed = new DistributeTask(item, context, listener2, "server");
		TransferCallback writer2 = start(resumed);
		assertNotNull(resumed.bits);
		assertTrue(resumed.bits.get(1));
		assertFalse(resumed.bits.get(0));
		send(writer2, 0, block(0));
		send(writer2, 2, block(2));
		assertTrue(listener2.done.await(10, TimeUnit.SECONDS));
		assertEquals(resumed.getCacheFile(), listener2.cached);
		assertArrayEquals(data, Files.readAllBytes(listener2.cached.toPath()));
	}
}
