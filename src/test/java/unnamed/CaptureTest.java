package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * A live source captured by the capture program (its stand-in) reaches the live service: the
 * capture client reads the configuration the program reports and tells the transport.
 */
public class CaptureTest {

	static SourceProvider captured;

	@Test
	public void captureProgramReportsItsConfiguration() throws Exception {
		File dir = new File(System.getProperty("java.io.tmpdir"));
		File xml = File.createTempFile("capture", ".xml");
		xml.deleteOnExit();
		FileOutputStream out = new FileOutputStream(xml);
		out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><config><capture><av_source type=\"0\"/></capture>"
				+ "<channel name_channel=\"news\"><snsconfig snsmd5=\"md5:00112233445566778899aabbccddeeff\""
				+ " start_time_snsconfig=\"08:00:00\" finish_time_snsconfig=\"09:00:00\"/>"
				+ "<sync_source read_time_interval=\"80\" data_keep_time=\"150000\"/></channel></config>").getBytes("UTF-8"));
		out.close();
		String name = "cap" + System.nanoTime();
		new File("\\\\.\\pipe\\sns_live_" + name).deleteOnExit();
		ServerConfig.setProperty("capture", "java -cp " + System.getProperty("java.class.path")
				+ " capture.CaptureStandIn " + name + " " + xml.getAbsolutePath() + " 5");
		App.getInstance().setTransport(new PanelListener() {
			public void onTrackChanged(SourceProvider song) {
				captured = song;
			}

			public void onStateChanged(MediaSource state) {
			}
		});
		CaptureClient client = App.getInstance().startCapture(name);
		long end = System.currentTimeMillis() + 20000;
		while (captured == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertNotNull("capture program reported nothing", captured);
		assertTrue(captured == client);
		assertEquals(xml.getAbsolutePath(), client.getPath());
		assertEquals("md5:00112233445566778899aabbccddeeff", client.getCurrentFile().getMd5());
		client.shutdown();
	}
}
