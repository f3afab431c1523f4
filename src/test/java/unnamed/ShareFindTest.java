package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A server node and two clients on loopback: client A publishes the file it shares to the server
 * node's resource store over its server session; client B plays it from a link naming A, and
 * the track's source query to the server node gives B A's address; B then downloads the file
 * from A in blocks over a session to A.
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

		// B plays the file from a link naming A, whom B's peer store does not know: the track's
		// source query to the server node brings A, with its address, into B's store
		assertTrue(b.transport.open(server.peer).waitFor(5000));
		assertNotNull(PeerSessionTest.await(server.hub, 3, b.id));
		FileRecord record = FileCache.createRecord(".dat", id, Long.toString(data.length), null, new String[] { a.id });
		TrackPlayer track = new TrackPlayer(b.identity, new ItemSet(record, new String[] { a.id }, ItemSet.limit),
				new PlayManager(b.identity), 0);
		assertNull(b.hub.getSettings().findNode(a.id));
		track.open();
		for (int i = 0; i < 50 && b.hub.getSettings().findNode(a.id) == null; i++) {
			track.querySources(id);
			Thread.sleep(100);
		}
		PeerInfo source = b.hub.getSettings().findNode(a.id);
		assertNotNull(source);
		assertEquals(a.transport.getPort(), source.getPublicTcpAddress().getSocketAddress().getPort());
		track.release();

		// B downloads it from A once a session to A is up
		final CountDownLatch done = new CountDownLatch(1);
		final File[] result = new File[1];
		NoOpListener listener = new NoOpListener() {
			public void onFileCached(File file, String fileId) {
				result[0] = file;
				done.countDown();
			}
		};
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
