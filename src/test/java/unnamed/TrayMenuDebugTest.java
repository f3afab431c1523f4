package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

/**
 * The hidden debug section of the tray menu: the first toggle appends it after the exit item, the
 * second takes it away again. Its router test asks a server node for the sources of the test
 * files published to it and counts the answers.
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
}
