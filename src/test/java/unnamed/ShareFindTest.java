package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A server node and two clients on loopback: client A publishes the file it shares to the server
 * node's resource store over its server session, client B finds A through a source query to
 * the server node, then downloads the file from A in blocks over a session to A.
 */
public class ShareFindTest {
	@Test
	public void fileSharedByOneClientIsFoundAndDownloadedByTheOther() throws Exception {
		File dir = Files.createTempDirectory("find").toFile();
		ServerConfig.setProperty("cachedir", new File(dir, "cache").getPath());
		ServerConfig.setProperty("distributedir", new File(dir, "distribute").getPath());
		PeerSessionTest.Node server = new PeerSessionTest.Node(47581, 47681);
		PeerSessionTest.Node a = new PeerSessionTest.Node(47582, 47682);
		PeerSessionTest.Node b = new PeerSessionTest.Node(47583, 47683);

		// A shares a file and publishes it to the server node
		byte[] data = new byte[DownloadTask.defaultTimeout * 3 / 2];
		new java.util.Random(7).nextBytes(data);
		File shared = new File(dir, "movie.bin");
		FileOutputStream out = new FileOutputStream(shared);
		out.write(data);
		out.close();
		Object[] digest = Md5Util.digest(shared);
		String id = (String) digest[0];
		Md5Util.getInstance().addRecord(id, (byte[]) digest[1], shared);
		assertTrue(a.transport.open(server.peer).waitFor(5000));
		assertNotNull(PeerSessionTest.await(server.hub, 3, a.id));
		SharePublisher.getInstance().refresh();

		// B asks the server node for sources of the file
		assertTrue(b.transport.open(server.peer).waitFor(5000));
		assertNotNull(PeerSessionTest.await(server.hub, 3, b.id));
		final BlockingQueue answers = new LinkedBlockingQueue();
		ArrayList found = null;
		for (int i = 0; i < 50 && found == null; i++) {
			QueryClient.getInstance(b.identity).query(null, '\u8045', FileRecord.md5Key, id, 5, new ResultListener2() {
				public void onResult(ObjectEvent event) {
					answers.add(event.getSource());
				}
			});
			found = (ArrayList) answers.poll(100, TimeUnit.MILLISECONDS);
		}
		assertNotNull(found);
		PeerInfo source = new PeerInfo((byte[]) found.get(0));
		assertEquals(a.id, source.getPeerId());

		// B downloads it from A once a session to A is up
		final CountDownLatch done = new CountDownLatch(1);
		final File[] result = new File[1];
		NoOpListener listener = new NoOpListener() {
			public void onFileCached(File file, String fileId) {
				result[0] = file;
				done.countDown();
			}
		};
		FileRecord record = FileCache.createRecord(".dat", id, Long.toString(data.length), null, new String[] { a.id });
		DistributeTask task = new DistributeTask(new ItemSet(record, new String[] { a.id }, ItemSet.limit), b.identity, listener, a.id);
		assertTrue(task.isDone());
		task.startDistribution();
		assertTrue(b.transport.open(a.peer).waitFor(5000));
		assertNotNull(PeerSessionTest.await(a.hub, 3, b.id));
		task.put(a.id, 3);
		assertTrue(done.await(20, TimeUnit.SECONDS));
		assertArrayEquals(data, Files.readAllBytes(result[0].toPath()));
	}
}
