package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A server node and a client on loopback, with peer TCP sessions: a task made in the content
 * distribution window (named, given a file and a destination, saved, started) is hashed and sent
 * by the server node's DistributeSendThread; the client's DistributeManager downloads the file
 * from the server node into the task's folder, and its answer reaches the server's task, which
 * then stops running and is drawn again in the task list.
 */
public class DistributeSendTest {

	/** The peer TCP sessions (channel code 1) the distribution runs over, on the given port. */
	static void addEngine(PeerSessionTest.Node node, int port) throws Exception {
		ServerConfig.setProperty(ServerConfig.LOCALHOST, "0.0.0.0");
		ServerConfig.setProperty(ServerConfig.TCP_PORT_KEY, "" + port);
		PeerConnector engine = new PeerConnector(node.hub, new TaskDispatcher(node.hub), null, null);
		engine.connect();
		node.hub.setEngine(engine);
		node.peer.setPublicTcpAddress(new Endpoint("127.0.0.1", port));
		node.hub.createSession();
	}

	@Test
	public void taskMadeInTheWindowReachesTheClient() throws Exception {
		File dir = Files.createTempDirectory("send").toFile();
		ServerConfig.setProperty("cachedir", new File(dir, "cache").getPath());
		ServerConfig.setProperty("distributedir", new File(dir, "distribute").getPath());
		ServerConfig.setProperty("distributetaskdir", new File(dir, "tasks").getPath());
		System.setProperty(ServerConfig.SNS_IP_PROPERTY, "127.0.0.1");
		PeerSessionTest.Node server = new PeerSessionTest.Node(47911, 47812);
		addEngine(server, 47913);
		PeerSessionTest.Node client = new PeerSessionTest.Node(47914, 47815);
		addEngine(client, 47916);

		byte[] data = new byte[DownloadTask.defaultTimeout * 3 / 2];
		new java.util.Random(11).nextBytes(data);
		File movie = new File(dir, "movie.bin");
		Files.write(movie.toPath(), data);

		// the server node's distribution services and window
		ServerConfig.localPeerId = server.id;
		ShareFileLocator.getInstance().start(server.identity);
		DistributeManager.getInstance().initialize(server.identity);
		ItemRegistry registry = DistributeManager.getInstance().getTaskManager();
		DesktopSettings window = new DesktopSettings(registry);
		TaskPanel list = new TaskPanel(window, registry);
		window.setTaskPanel(list);

		// the client's own manager, whose store does not hold the file (one JVM holds both nodes)
		ServerConfig.localPeerId = client.id;
		Constructor make = DistributeManager.class.getDeclaredConstructor();
		make.setAccessible(true);
		DistributeManager receiver = (DistributeManager) make.newInstance();
		receiver.initialize(client.identity);
		final File[] stored = new File[1];
		FileCacheStore store = (FileCacheStore) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { FileCacheStore.class }, (p, m, args) -> {
					if (m.getName().equals("storeEntry")) {
						stored[0] = (File) args[0];
						return new FileRecord((String) args[1], stored[0], stored[0].getName(), stored[0].length());
					}
					return m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? 0 : null;
				});
		receiver.messageHandler = new DownloadManager(client.identity, new ManagerListener(receiver), store);

		// the task, made as the window makes it
		File target = new File(dir, "target");
		SwingUtilities.invokeAndWait(() -> {
			window.nameField.setText("news");
			window.task.addFiles(new File[] { movie });
			window.task.getSettings().put("path", target.getPath());
			DesktopSettings.save(window);
		});
		SessionStore2 task = registry.find("news");
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(task == window.task);
			window.destinationSelected(new ServerAddress("client", "127.0.0.1", 47916, client.id));
			DesktopSettings.start(window);
		});
		assertEquals(1, task.getMode());
		// the task list is drawn again when the task stops, so its row no longer reads 正在运行...
		final boolean[] redrawn = new boolean[1];
		RepaintManager.setCurrentManager(new RepaintManager() {
			public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
				redrawn[0] |= c == list;
			}
		});

		File arrived = new File(target, "movie.bin");
		for (int i = 0; i < 300 && (stored[0] == null || task.getMode() == 1); i++)
			Thread.sleep(100);
		assertEquals(arrived.getCanonicalFile(), stored[0].getCanonicalFile());
		assertArrayEquals(data, Files.readAllBytes(arrived.toPath()));
		assertEquals(100, task.countLines(movie));
		// every destination has every file: the task no longer runs
		assertEquals(0, task.getMode());
		for (int i = 0; i < 50 && !redrawn[0]; i++)
			Thread.sleep(100);
		assertTrue(redrawn[0]);
	}
}
