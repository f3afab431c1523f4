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
 * Upload nodes on loopback, wired as PeerClient wires its hub and started with UploadManager.init
 * as StartupLoader starts it: a file handed to an upload task arrives in the upload node's folder
 * and is shared from there. The share dialog's scan shares the files chosen.
 */
public class UploadCenterTest {

	/** One node: hub, identity, UDP kernel, peer TCP sessions and server transport. */
	static final class Node {
		final SessionManager hub = new SessionManager();
		final PacketDispatcher identity = new PacketDispatcher(new Uuid("166C3AC8773A479AB669E4081BE6FE1002"));
		final String id;
		final PeerInfo peer = new PeerInfo();
		final UploadManager uploads = new UploadManager();

		Node(int udpPort, int tcpPort) throws Exception {
			ServerConfig.setProperty(ServerConfig.LOCALHOST, "127.0.0.1");
			ServerConfig.setProperty(ServerConfig.UDP_PORT_KEY, "" + udpPort);
			ServerConfig.setProperty(ServerConfig.TCP_PORT_KEY, "" + tcpPort);
			ConfigStore store = new ConfigStore();
			hub.setSettings(store);
			identity.setCodec(new UuidValue(identity.getContext()));
			id = identity.getCodec().toHexString();
			identity.setHub(hub);
			identity.setMonitor(store);
			hub.registerHandler(identity);
			TaskDispatcher tasks = new TaskDispatcher(hub);
			UdpManager kernel = new UdpManager(hub);
			ServerConnection transport = new ServerConnection(hub, tasks);
			// Peer TCP sessions listen on the wildcard address and are reached on loopback.
			ServerConfig.setProperty(ServerConfig.LOCALHOST, "0.0.0.0");
			PeerConnector engine = new PeerConnector(hub, tasks, null, null);
			peer.setName("node" + udpPort);
			peer.setPeerId(id);
			peer.setNetType((byte) 0);
			peer.setInetNum(-1L);
			peer.setCity("unknown");
			peer.setIsp("unknown");
			peer.setPublicUdpAddress(kernel.getAddress3());
			peer.setPrivateUdpAddress(kernel.getAddress3());
			peer.setPublicTcpAddress(new Endpoint("127.0.0.1", tcpPort));
			peer.setPrivateTcpAddress(new Endpoint("127.0.0.1", tcpPort));
			hub.setPeer(peer);
			kernel.start();
			engine.connect();
			transport.connect();
			hub.setEngine(engine);
			hub.setKernel(kernel);
			hub.setTransport(transport);
			hub.createSession();
			uploads.init(identity);
		}
	}

	static File tmp;
	static File upDir;
	static Node node;

	@BeforeClass
	public static void startUploadNode() throws Exception {
		tmp = Files.createTempDirectory("upload").toFile();
		upDir = new File(tmp, "upload");
		ServerConfig.setProperty(ServerConfig.UPLOAD_DIR_KEY, upDir.getPath());
		ServerConfig.setProperty("cachedir", new File(tmp, "cache").getPath());
		ServerConfig.setProperty(ServerConfig.UPLOAD_ENABLED_KEY, "true");
		node = new Node(47861, 47862);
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
		Node client = new Node(47863, 47864);

		// three blocks, the last one short
		byte[] content = new byte[2 * Task.BLOCK_SIZE + 1000];
		new Random(7).nextBytes(content);
		File file = new File(tmp, "clip.bin");
		Files.write(file.toPath(), content);
		boolean hadIndex = new File("uploadindex").exists();
		FileTask task = new FileTask(null, client.identity, file, "user1",
				new String[][] { { node.id, "127.0.0.1:47862" } }, "task1", 7, "42");
		try {
			assertEquals(11, client.uploads.addRequest(task));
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
