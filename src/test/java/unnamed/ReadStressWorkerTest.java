package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The disk load test of the serving node (ShareCollector's workers) reads blocks of the shared
 * files as they are served and reports the blocks and bytes read.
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
}
