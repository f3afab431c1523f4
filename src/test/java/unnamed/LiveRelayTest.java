package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A live channel kept on node A (BlockRouter, as the capture or an upstream source fills it) is
 * taken by node B's RecordingSession over loopback: speed request, start request, then the header
 * and the kept and new chunks, CRC-checked, through the dispatchers of both nodes; the send-queue
 * report lists the channel and its taker.
 */
public class LiveRelayTest {
	static final String CHANNEL = "md5:0123456789abcdef0123456789abcdef";

	/** Node b takes the live channel from the source peer; what it receives (header, chunk) is queued. */
	static BlockingQueue take(PeerSessionTest.Node b, String channel, String source) {
		final BlockingQueue got = new LinkedBlockingQueue();
		FileRecord record = new FileRecord(channel, null, "live", 0);
		RecordingSession session = new RecordingSession(b.identity, null, new ItemSet(record, new String[] { source }, ItemSet.limit)) {
			public void onPacket(byte[] description, byte[] data) {
				got.add(new Object[] { description, data });
			}
			public void onProgress(int percent) {}
			public void onPartialProgress(int percent) {}
			public void onStatus(int percent, long bytes) {}
			public void onStart() {}
			public void onFinish() {}
			public void onCancel() {}
			public void onError(int code) {}
			public void onRetry(int seconds) {}
			public void onProgress(long done, long total, int speed) {}
		};
		session.begin();
		session.addTask(source, 0);
		return got;
	}

	@Test
	public void liveChannelIsRelayedToASecondNode() throws Exception {
		PeerSessionTest.Node a = new PeerSessionTest.Node(47511, 47611);
		PeerSessionTest.Node b = new PeerSessionTest.Node(47512, 47612);
		PeerSessionTest.openUdp(a, b);
		ServerConfig.localPeerId = a.id; // as PeerClient sets it on the serving node
		byte[] header = "header".getBytes();
		BlockRouter.getInstance().dispatch("md50123456789abcdef0123456789abcdef", header, 1, "first".getBytes(), 2);
		BlockRouter.getInstance().dispatch("md50123456789abcdef0123456789abcdef", header, 2, "second".getBytes(), 3);

		BlockingQueue got = take(b, CHANNEL, a.id);

		// UDP keeps no order: a kept chunk that comes before the header is dropped, the rest arrive
		java.util.HashSet payloads = new java.util.HashSet();
		boolean pushed = false;
		while (!payloads.contains("third")) {
			Object[] chunk = (Object[]) got.poll(5, TimeUnit.SECONDS);
			assertNotNull(chunk);
			assertArrayEquals(header, (byte[]) chunk[0]);
			payloads.add(new String((byte[]) chunk[1]));
			if (!pushed) {
				// a chunk that comes in after the start is pushed on
				BlockRouter.getInstance().dispatch("md50123456789abcdef0123456789abcdef", header, 3, "third".getBytes(), 4);
				pushed = true;
			}
		}
		// 检查直播源或中转源的发送队列 lists the channel and node b taking it, with its send queue
		String queues = InfoProvider.getInstance().query(InfoProvider.SEND_QUEUES);
		assertTrue(queues, queues.contains("md50123456789abcdef0123456789abcdef  队列长度: ") && queues.contains(b.id + "  已发送: 3  发送队列长度: "));
		BlockRouter.getInstance().remove("md50123456789abcdef0123456789abcdef");
	}

	@Test
	public void liveChannelPlaysOnASecondNode() throws Exception {
		PeerSessionTest.Node a = new PeerSessionTest.Node(47513, 47613);
		PeerSessionTest.Node b = new PeerSessionTest.Node(47514, 47614);
		PeerSessionTest.openUdp(a, b);
		ServerConfig.localPeerId = a.id;
		DistributeSendTest.addEngine(a, 47615);
		DistributeSendTest.addEngine(b, 47616);
		b.hub.getSettings().storeNode(a.peer); // b knows the serving node, as a client its server node
		ServerConfig.setProperty(ServerConfig.PLAYER_KEY,
				"java -cp " + System.getProperty("java.class.path") + " snsplayer.SnsPlayer");
		final BlockingQueue positions = new LinkedBlockingQueue();
		java.lang.reflect.Field f = UiManager.class.getDeclaredField("platform");
		f.setAccessible(true);
		f.set(UiManager.getInstance(), new TrayNotifier() {
			public void onProgress(int sessionId, long current, long total) {
				positions.add(Long.valueOf(current));
			}
		});
		byte[] header = "header".getBytes();
		for (int i = 1; i <= 3; i++) {
			BlockRouter.getInstance().dispatch("md5fedcba9876543210fedcba9876543210", header, i, ("chunk" + i).getBytes(), i + 1);
		}
		ShareFileLocator.getInstance().start(b.identity);
		PlayManager manager = new PlayManager(b.identity);
		manager.startPlay(new SnsUrl("sns://type=6;name=news;id=md5:fedcba9876543210fedcba9876543210;link=md5:fedcba9876543210fedcba9876543210;add="
				+ a.id + ";len=0"), 1, "live/md5:fedcba9876543210fedcba9876543210", 50, false);
		// the player plays the channel: it reports its position
		for (int i = 4; i < 40 && positions.isEmpty(); i++) {
			Thread.sleep(500);
			BlockRouter.getInstance().dispatch("md5fedcba9876543210fedcba9876543210", header, i, ("chunk" + i).getBytes(), i + 1);
		}
		assertTrue(!positions.isEmpty());
		manager.closeSession(1);
		BlockRouter.getInstance().remove("md5fedcba9876543210fedcba9876543210");
	}
}
