package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.swing.AbstractButton;

import org.junit.Test;

/**
 * The hidden debug section of the tray menu: the first toggle appends it after the exit item, the
 * second takes it away again. Its router test asks a server node for the sources of the test
 * files published to it and counts the answers. 检查共享文件是否正在使用 shows the shared files in
 * an InfoDialog whose 刷新 reads them again.
 */
public class TrayMenuDebugTest {

	@Test
	public void debugSectionTogglesOnAndOff() {
		BaseFrame2 frame = new BaseFrame2("tray menu test") {
			@Override
			void notifyStatus(int code, String message) {
			}

			@Override
			void onLoginSucceeded(KeyValueColor user) {
			}

			@Override
			public void execute() {
			}
		};
		TrayMenu menu = new TrayMenu(frame);
		int base = menu.getItemCount();

		menu.trimMenuItems();
		assertEquals(base + 27, menu.getItemCount());

		menu.trimMenuItems();
		assertEquals(base, menu.getItemCount());
	}

	@Test
	public void routerTestCountsTheAnswersToItsQueries() throws Exception {
		ServerConfig.setProperty("session.reuseAddress", "true");
		PeerSessionTest.Node server = new PeerSessionTest.Node(48821, 48822);
		DistributeSendTest.addEngine(server, 48823);
		PeerSessionTest.Node client = new PeerSessionTest.Node(48824, 48825);
		DistributeSendTest.addEngine(client, 48826);
		File config = new File("config.txt");
		FileWriter w = new FileWriter(config);
		w.write("peerid=" + server.id + "\nip=127.0.0.1\nport=48823\ncount=1\nsleep=200\nruntime=1000\n");
		w.close();
		try {
			// 创建测试路由器响应性能的数据: the test files are published to the server node
			new WorkerLauncher(client.identity).run();
			// 测试路由器接收性能, as StartActionListener2 starts it
			ResultCallback results = new ResultCallback(1, 2000L);
			new RouterTestThread("127.0.0.1", 48823, "127.0.0.1", 0, StartActionListener2.targetPeerId(),
					client.identity, 100L, 2000L, results, client.identity).run();
			String report = results.report();
			assertTrue(report, report.contains("连接失败: 0 没有数据: 0"));
			assertTrue(report, !report.contains("块数: 0 "));
		} finally {
			config.delete();
		}
	}

	@Test
	public void sharedFilesItemShowsWhetherEachIsReadAndRefreshes() throws Exception {
		File dir = Files.createTempDirectory("inuse").toFile();
		ServerConfig.setProperty("cachedir", new File(dir, "cache").getPath());
		File shared = new File(dir, "a.bin");
		Files.write(shared.toPath(), new byte[DownloadTask.defaultTimeout * 2]);
		Object[] digest = Md5Util.digest(shared);
		final String id = (String) digest[0];
		Md5Util.getInstance().addRecord(id, (byte[]) digest[1], shared);
		try {
			EventQueue.invokeLater(() -> new RefreshAction(null).actionPerformed(null));
			InfoDialog dialog = null;
			for (int i = 0; i < 100 && dialog == null; i++) {
				Thread.sleep(100);
				for (Window w : Window.getWindows()) {
					dialog = w instanceof InfoDialog && w.isShowing() ? (InfoDialog) w : dialog;
				}
			}
			final InfoDialog shown = dialog;
			assertTrue(shown.textArea.getText(), shown.textArea.getText().contains(id + "  没有使用"));

			// a session reads a block of it, as FileReadTask answers a request
			ResourceCache.getInstance().loadBuffer(id, 1);
			EventQueue.invokeAndWait(() -> ((AbstractButton) PlaybackTest.find(shown, "刷新")).doClick());
			assertTrue(shown.textArea.getText(), shown.textArea.getText().contains(id + "  正在使用"));
			EventQueue.invokeAndWait(() -> ((AbstractButton) PlaybackTest.find(shown, "关闭")).doClick());
		} finally {
			Md5Util.getInstance().remove(id);
		}
	}
}
