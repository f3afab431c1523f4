package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Upload nodes on loopback, with peer TCP sessions and started with UploadManager.init as the
 * client starts it at login: a file handed to an upload task arrives in the upload node's folder
 * and is shared from there. The share dialog's scan shares the files chosen.
 */
public class UploadCenterTest {

	/** A node with peer TCP sessions on tcpPort and its upload manager, started as at login. */
	static UploadManager startNode(PeerSessionTest.Node node, int tcpPort) throws Exception {
		DistributeSendTest.addEngine(node, tcpPort);
		UploadManager uploads = new UploadManager();
		uploads.init(node.identity);
		return uploads;
	}

	static File tmp;
	static File upDir;
	static PeerSessionTest.Node node;

	@BeforeClass
	public static void startUploadNode() throws Exception {
		tmp = Files.createTempDirectory("upload").toFile();
		upDir = new File(tmp, "upload");
		ServerConfig.setProperty(ServerConfig.UPLOAD_DIR_KEY, upDir.getPath());
		ServerConfig.setProperty("cachedir", new File(tmp, "cache").getPath());
		ServerConfig.setProperty(ServerConfig.UPLOAD_ENABLED_KEY, "true");
		node = new PeerSessionTest.Node(47861, 47865);
		startNode(node, 47862);
		ShareFileLocator.getInstance().start(node.identity);
		ServerConfig.properties.remove(ServerConfig.UPLOAD_ENABLED_KEY);
	}

	@AfterClass
	public static void clearSettings() {
		ServerConfig.properties.remove(ServerConfig.LOCALHOST);
		ServerConfig.properties.remove(ServerConfig.UDP_PORT_KEY);
		ServerConfig.properties.remove(ServerConfig.TCP_PORT_KEY);
		ServerConfig.properties.remove(ServerConfig.UPLOAD_ENABLED_KEY);
		ServerConfig.properties.remove(ServerConfig.UPLOAD_DIR_KEY);
		ServerConfig.properties.remove("cachedir");
	}

	@Test
	public void fileHandedToAnUploadNodeArrives() throws Exception {
		PeerSessionTest.Node client = new PeerSessionTest.Node(47863, 47866);
		UploadManager uploads = startNode(client, 47864);

		// three blocks, the last one short
		byte[] content = new byte[2 * Task.BLOCK_SIZE + 1000];
		new Random(7).nextBytes(content);
		File file = new File(tmp, "clip.bin");
		Files.write(file.toPath(), content);
		boolean hadIndex = new File("uploadindex").exists();
		FileTask task = new FileTask(null, client.identity, file, "user1",
				new String[][] { { node.id, "127.0.0.1:47862" } }, "task1", 7, "42");
		try {
			assertEquals(11, uploads.addRequest(task));
			for (int i = 0; i < 200 && !task.stopped; i++) {
				Thread.sleep(100);
			}
			assertEquals(Task.DONE, Task.fetchState(task));
			File kept = new File(upDir, "clip.bin");
			assertArrayEquals(content, Files.readAllBytes(kept.toPath()));
			String id = "md5:" + task.getFileMd5();
			for (int i = 0; i < 100 && ShareFileLocator.getInstance().findFile(id) == null; i++) {
				Thread.sleep(100);
			}
			assertEquals(kept.getAbsoluteFile(), ShareFileLocator.getInstance().findFile(id).getAbsoluteFile());
		} finally {
			new File("uploadindex", "md5" + task.getFileMd5() + ".index").delete();
			if (!hadIndex) {
				new File("uploadindex").delete();
			}
		}
	}

	@Test
	public void scanSharesTheChosenFilesAndSkipsMissingOnes() throws Exception {
		File dir = Files.createTempDirectory("scan").toFile();
		File clip = new File(dir, "scan.bin");
		byte[] content = new byte[5000];
		new Random(3).nextBytes(content);
		Files.write(clip.toPath(), content);
		ScanTask scan = new ScanTask(null, new File[] { new File(dir, "gone.bin"), clip },
				ShareFileLocator.getInstance().asSharer());
		new FileScanThread(scan).run();
		assertEquals(2, scan.progressBar.getValue());
		assertEquals(clip, ShareFileLocator.getInstance().findFile((String) Md5Util.digest(clip)[0]));
		assertEquals(dir.getAbsoluteFile(), AppConfig.getFileChooser().getCurrentDirectory().getAbsoluteFile());
	}
}
