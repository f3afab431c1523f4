package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The load tests of the debug menu: the disk load test of the serving node (ShareCollector's
 * workers) reads blocks of the shared files as they are served and reports the blocks and bytes
 * read; the 点播 load test (ShareTestRunner) asks a server node for blocks of its shared files.
 */
public class ReadStressWorkerTest {
	@Test
	public void workerReadsSharedBlocksAndReportsThem() throws Exception {
		File dir = Files.createTempDirectory("stress").toFile();
		ServerConfig.setProperty("cachedir", new File(dir, "cache").getPath());
		File shared = new File(dir, "a.bin");
		FileOutputStream out = new FileOutputStream(shared);
		out.write(new byte[DownloadTask.defaultTimeout * 2]);
		out.close();
		Object[] digest = Md5Util.digest(shared);
		Md5Util.getInstance().addRecord((String) digest[0], (byte[]) digest[1], shared);

		ResultCallback stats = new ResultCallback(1, 300);
		new ReadStressWorker(new String[] { (String) digest[0], "md5:missing" }, new int[] { 2, 1 }, 1, 300, stats, 1).run();
		String report = stats.report();
		assertTrue(report, report.contains("没有数据: 0"));
		assertTrue(report, !report.contains("字节数: 0 "));
	}

	@Test
	public void vodLoadTestGetsBlocksFromTheServerNode() throws Exception {
		runVodLoadTest("vod", 48811, 3, 5, true, "count=2\nsleep=100\nruntime=2000\n");
	}

	@Test
	public void vodLoadTestTakesASharedFileThatHasNoCrcTable() throws Exception {
		runVodLoadTest("vodnocrc", 48841, 2, 6, false, "count=1\nsleep=100\nruntime=1000\n");
	}

	/**
	 * Runs the 点播 load test against a server node that shares one file of the given number of
	 * blocks; the tester's share store holds it with or without its CRC table.
	 */
	private static void runVodLoadTest(String dirName, int firstPort, int blocks, int seed, boolean withCrcTable,
			String settings) throws Exception {
		File dir = Files.createTempDirectory(dirName).toFile();
		ServerConfig.setProperty("session.reuseAddress", "true");
		ServerConfig.setProperty("cachedir", new File(dir, "cache").getPath());
		PeerSessionTest.Node server = new PeerSessionTest.Node(firstPort, firstPort + 1);
		DistributeSendTest.addEngine(server, firstPort + 2);
		PeerSessionTest.Node client = new PeerSessionTest.Node(firstPort + 3, firstPort + 4);
		File shared = new File(dir, "movie.bin");
		byte[] data = new byte[DownloadTask.defaultTimeout * blocks];
		new java.util.Random(seed).nextBytes(data);
		Files.write(shared.toPath(), data);
		Object[] digest = Md5Util.digest(shared);
		Md5Util.getInstance().addRecord((String) digest[0], (byte[]) digest[1], shared);

		// the tester's folder: the server's share store and the test settings
		File config = new File("config.txt");
		File shares = new File("shares.ser");
		// only the server's file: a share store left in the folder by another test would add files it does not serve
		shares.delete();
		new Md5Util(shares).addRecord((String) digest[0], withCrcTable ? (byte[]) digest[1] : null, shared);
		FileWriter w = new FileWriter(config);
		w.write("peerid=" + server.id + "\nip=127.0.0.1\nport=" + (firstPort + 2) + "\n" + settings);
		w.close();
		try {
			ShareTestRunner runner = new ShareTestRunner(client.identity);
			runner.run();
			String report = runner.stats.report();
			assertTrue(report, report.contains("连接失败: 0 没有数据: 0"));
			assertTrue(report, !report.contains("块数: 0 "));
		} finally {
			config.delete();
			shares.delete();
		}
	}
}
