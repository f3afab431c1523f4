package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A server node and two clients on loopback: client A publishes the file it shares to the server
 * node's resource store over its server session, and client B finds A through a source query to
 * the server node.
 */
public class ShareFindTest {
	@Test
	public void fileSharedByOneClientIsFoundByTheOther() throws Exception {
		File dir = Files.createTempDirectory("find").toFile();
		PeerSessionTest.Node server = new PeerSessionTest.Node(47581, 47681);
		PeerSessionTest.Node a = new PeerSessionTest.Node(47582, 47682);
		PeerSessionTest.Node b = new PeerSessionTest.Node(47583, 47683);

		// A shares a file and publishes it to the server node
		byte[] data = new byte[4096];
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
	}
}
