package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Node A captures a live channel (the capture program's stand-in, started by the live service
 * with the share locator as transport): its stream goes through the source's live session into
 * BlockRouter, and node B's RecordingSession takes the channel from A over loopback.
 */
public class LiveCaptureTest {

	/** The capture configuration of channel "news" with this MD5, in a new folder that is the cache's too. */
	static File liveConfig(String md5) throws Exception {
		File dir = Files.createTempDirectory("capture").toFile();
		ServerConfig.setProperty("cachedir", new File(dir, "cache").getPath());
		File xml = new File(dir, "live.xml");
		FileOutputStream out = new FileOutputStream(xml);
		out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><config><capture><av_source type=\"0\"/></capture>"
				+ "<channel name_channel=\"news\"><snsconfig snsmd5=\"md5:" + md5 + "\""
				+ " start_time_snsconfig=\"08:00:00\" finish_time_snsconfig=\"09:00:00\"/>"
				+ "<sync_source read_time_interval=\"80\" data_keep_time=\"150000\"/></channel></config>").getBytes("UTF-8"));
		out.close();
		return xml;
	}

	@Test
	public void capturedChannelReachesASecondNode() throws Exception {
		File xml = liveConfig("44556677445566774455667744556677");
		PeerSessionTest.Node a = new PeerSessionTest.Node(47711, 47721);
		PeerSessionTest.Node b = new PeerSessionTest.Node(47712, 47722);
		PeerSessionTest.openUdp(a, b);
		ServerConfig.localPeerId = a.id;

		ShareFileLocator.getInstance().start(a.identity);
		App.getInstance().setTransport(ShareFileLocator.getInstance());
		String name = "live" + System.nanoTime();
		new File("\\\\.\\pipe\\sns_live_" + name).deleteOnExit();
		ServerConfig.setProperty("capture", "java -cp " + System.getProperty("java.class.path")
				+ " capture.CaptureStandIn " + name + " " + xml.getAbsolutePath() + " 20");
		CaptureClient client = App.getInstance().startCapture(name);
		for (int i = 0; i < 200 && BlockRouter.getInstance().getChannel("md544556677445566774455667744556677") == null; i++) {
			Thread.sleep(50);
		}

		BlockingQueue got = LiveRelayTest.take(b, "md5:44556677445566774455667744556677", a.id);

		// a chunk as the stand-in captured it, without its ".SNS" frame: times, then the media
		Object[] chunk = (Object[]) got.poll(10, TimeUnit.SECONDS);
		assertNotNull(chunk);
		assertArrayEquals(".SNS".getBytes(), (byte[]) chunk[0]);
		byte[] payload = (byte[]) chunk[1];
		assertEquals(8 + 512, payload.length);
		assertEquals(0.5f, BlockHasher.getLength(payload), 0f);
		int i = (int) (BlockHasher.getEndPosition(payload) / 0.5f) - 1;
		assertEquals((byte) (i + 7), payload[8 + 7]);
		client.shutdown();
		BlockRouter.getInstance().remove("md544556677445566774455667744556677");
	}

	@Test
	public void liveWindowPlaysTheCapturedChannel() throws Exception {
		File xml = liveConfig("55667788556677885566778855667788");
		PeerSessionTest.Node a = new PeerSessionTest.Node(47731, 47741);
		DistributeSendTest.addEngine(a, 47751);
		a.hub.getSettings().storeNode(a.peer);
		ServerConfig.localPeerId = a.id;
		ServerConfig.setProperty(ServerConfig.PLAYER_KEY,
				"java -cp " + System.getProperty("java.class.path") + " snsplayer.SnsPlayer");
		final BlockingQueue positions = new java.util.concurrent.LinkedBlockingQueue();
		java.lang.reflect.Field f = UiManager.class.getDeclaredField("platform");
		f.setAccessible(true);
		f.set(UiManager.getInstance(), new TrayNotifier() {
			public void onProgress(int sessionId, long current, long total) {
				positions.add(Long.valueOf(current));
			}
		});
		// as BaseFrame2.startServices does on the server node with a live source set
		ShareFileLocator.getInstance().start(a.identity);
		App.getInstance().setTransport(ShareFileLocator.getInstance());
		App.getInstance().setPlayer(new PlayManager(a.identity));
		String name = "live" + System.nanoTime();
		new File("\\\\.\\pipe\\sns_live_" + name).deleteOnExit();
		ServerConfig.setProperty("capture", "java -cp " + System.getProperty("java.class.path")
				+ " capture.CaptureStandIn " + name + " " + xml.getAbsolutePath() + " 20");
		CaptureClient client = App.getInstance().startCapture(name);
		for (int i = 0; i < 200 && BlockRouter.getInstance().getChannel("md555667788556677885566778855667788") == null; i++) {
			Thread.sleep(50);
		}

		// the live window, opened while the capture runs, plays its channel (播放)
		final ControlPanel[] live = new ControlPanel[1];
		javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				live[0] = new ControlPanel();
				live[0].openPlayer();
			}
		});
		Object got = positions.poll(20, TimeUnit.SECONDS);
		assertNotNull("the player reported no position", got);
		App.getInstance().getPlayer().closeSession(App.getInstance().getPlayer().getSessionId());
		client.shutdown();
		BlockRouter.getInstance().remove("md555667788556677885566778855667788");
	}
}
