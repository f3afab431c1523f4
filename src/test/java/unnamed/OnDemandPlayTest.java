package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * Titles that another node shares (a RealMedia and a Matroska file) are played while they
 * download: the player host's track fetches the leading window and the trailing index first,
 * the player starts on that part, a seek is taken once the reader of the file has its index,
 * and the finished download is reported to the player; in a file without an index the seek is
 * refused; a title whose whole file comes before its window is reported still plays.
 */
public class OnDemandPlayTest {

	static final Vector events = new Vector();

	/**
	 * .RMF and PROP headers, data, and an index of 20 entries at the end; the PROP header gives
	 * its offset, or 0 for a file without an index.
	 */
	private static byte[] realMedia(int size, int durationMs, boolean indexed) {
		ByteBuffer b = ByteBuffer.allocate(size);
		int index = size - 320;
		b.put(".RMF".getBytes()).putInt(18).putShort((short) 0).putInt(0).putInt(2);
		b.put("PROP".getBytes()).putInt(50).putShort((short) 0);
		b.putInt(2000).putInt(1500).putInt(600).putInt(500).putInt(10).putInt(durationMs).putInt(3000);
		b.putInt(indexed ? index : 0).putInt(68).putShort((short) 1).putShort((short) 0);
		for (int i = 68; i < index; i++) {
			b.put((byte) i);
		}
		b.put("INDX".getBytes()).putInt(300).putShort((short) 0).putInt(20).putShort((short) 0).putInt(index + 300);
		for (int i = 0; i < 20; i++) {
			b.putShort((short) 0).putInt(i * durationMs / 20).putInt(68 + i * (index - 68) / 20).putInt(i);
		}
		b.put("INDX".getBytes()).putInt(20).putShort((short) 0).putInt(0).putShort((short) 1).putInt(0);
		return b.array();
	}

	private static byte[] el(int[] id, byte[]... parts) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			body.write(p);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b : id) {
			out.write(b);
		}
		int n = body.size();
		if (n < 0x7F) {
			out.write(0x80 | n);
		} else if (n < 0x3FFF) {
			out.write(0x40 | n >> 8);
			out.write(n);
		} else {
			out.write(0x10 | n >> 24);
			out.write(n >> 16);
			out.write(n >> 8);
			out.write(n);
		}
		body.writeTo(out);
		return out.toByteArray();
	}

	private static byte[] b(int... v) {
		byte[] r = new byte[v.length];
		for (int i = 0; i < v.length; i++) {
			r[i] = (byte) v[i];
		}
		return r;
	}

	/** EBML header, then a Segment: SeekHead (to the Cues), Info, Tracks, one cluster a second, Cues. */
	private static byte[] matroska(int seconds, int clusterSize) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(el(new int[] { 0x1A, 0x45, 0xDF, 0xA3 }, el(new int[] { 0x42, 0x86 }, b(1)), el(new int[] { 0x42, 0xF7 }, b(1)),
				el(new int[] { 0x42, 0xF2 }, b(4)), el(new int[] { 0x42, 0xF3 }, b(8)),
				el(new int[] { 0x42, 0x82 }, "matroska".getBytes("US-ASCII")), el(new int[] { 0x42, 0x87 }, b(2)),
				el(new int[] { 0x42, 0x85 }, b(2))));
		ByteArrayOutputStream segment = new ByteArrayOutputStream();
		segment.write(el(new int[] { 0x15, 0x49, 0xA9, 0x66 }, el(new int[] { 0x2A, 0xD7, 0xB1 }, b(0x0F, 0x42, 0x40)),
				el(new int[] { 0x44, 0x89 }, ByteBuffer.allocate(4).putFloat(seconds * 1000f).array()),
				el(new int[] { 0x4D, 0x80 }, b('t')), el(new int[] { 0x57, 0x41 }, b('t'))));
		segment.write(el(new int[] { 0x16, 0x54, 0xAE, 0x6B }, el(new int[] { 0xAE }, el(new int[] { 0xD7 }, b(1)),
				el(new int[] { 0x73, 0xC5 }, b(7)), el(new int[] { 0x83 }, b(1)), el(new int[] { 0x86 }, b('V', '_', 'X')),
				el(new int[] { 0xE0 }, el(new int[] { 0xB0 }, b(0x01, 0x40)), el(new int[] { 0xBA }, b(0xF0))))));
		for (int i = 0; i < seconds; i++) {
			segment.write(el(new int[] { 0x1F, 0x43, 0xB6, 0x75 }, el(new int[] { 0xE7 }, ByteBuffer.allocate(4).putInt(i * 1000).array()),
					el(new int[] { 0xA3 }, new byte[clusterSize])));
		}
		// The SeekHead is 4 + 1 + 2 + 1 + (2 + 1 + 4) + (2 + 1 + 4) = 22 bytes.
		int cues = 22 + segment.size();
		segment.write(el(new int[] { 0x1C, 0x53, 0xBB, 0x6B }, el(new int[] { 0xBB }, el(new int[] { 0xB3 }, b(0)))));
		byte[] seekHead = el(new int[] { 0x11, 0x4D, 0x9B, 0x74 }, el(new int[] { 0x4D, 0xBB },
				el(new int[] { 0x53, 0xAB }, b(0x1C, 0x53, 0xBB, 0x6B)), el(new int[] { 0x53, 0xAC }, ByteBuffer.allocate(4).putInt(cues).array())));
		out.write(el(new int[] { 0x18, 0x53, 0x80, 0x67 }, seekHead, segment.toByteArray()));
		return out.toByteArray();
	}

	private static int indexOf(String prefix) {
		Object[] all = events.toArray();
		for (int i = 0; i < all.length; i++) {
			if (all[i].toString().startsWith(prefix)) {
				return i;
			}
		}
		return -1;
	}

	private static String await(String prefix, int seconds) throws InterruptedException {
		for (int i = 0; i < seconds * 10 && indexOf(prefix) < 0; i++) {
			Thread.sleep(100);
		}
		int i = indexOf(prefix);
		return i < 0 ? null : events.get(i).toString();
	}

	/** True when the player reported a position from the time on (and not past the title). */
	private static boolean playedFrom(long time) {
		Object[] all = events.toArray();
		for (int i = 0; i < all.length; i++) {
			if (all[i].toString().startsWith("position ")) {
				long p = Long.parseLong(all[i].toString().substring(9));
				if (p >= time && p < time + 20000) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Plays the title that the sharer shares: it starts before the file is all there, the seek
	 * is taken (refused without an index), and the whole file arrives and is reported.
	 */
	private static void play(PlayManager manager, PeerSessionTest.Node sharer, PeerSessionTest.Node viewer, File dir,
			String name, byte[] data, boolean indexed) throws Exception {
		// The title before is stopped first, so no late report of its player is taken for this one.
		manager.closeSession(manager.getSessionId());
		Thread.sleep(500);
		events.clear();
		File shared = new File(dir, name);
		Files.write(shared.toPath(), data);
		Object[] digest = Md5Util.digest(shared);
		String id = (String) digest[0];
		Md5Util.getInstance().addRecord(id, (byte[]) digest[1], shared);
		SnsUrl title = new SnsUrl("sns://type=1;name=" + name + ";len=" + data.length + ";time=100;rate=0;id=" + id
				+ ";add=" + sharer.id);
		manager.getPlayer().openMedia(title, null, "test/movie.obh", 50, false);
		// The session to the sharer comes up: it becomes a source of the track.
		assertTrue(viewer.transport.open(sharer.peer).waitFor(5000));

		// The window (blocks 0-19 of 100) and the index (the last blocks, asked for with the first
		// block; the seek below needs them) come first; the player starts while the file is still
		// missing its middle.
		assertNotNull("player did not start", await("position", 30));
		String points = null;
		for (int i = indexOf("position"); i >= 0 && points == null; i--) {
			if (events.get(i).toString().startsWith("points")) {
				points = events.get(i).toString();
			}
		}
		assertNotNull("no ranges before the player started", points);
		assertTrue(points, !points.equals("points 0a99a"));
		Field hasFile = PlaybackController.class.getDeclaredField("hasFile");
		hasFile.setAccessible(true);
		PlaybackController player = PlaybackController.getInstance(manager);
		assertFalse(hasFile.getBoolean(player));

		manager.setSeekPosition(manager.getSessionId(), 75000);
		if (!indexed) {
			// The reader finds no index: the seek is refused with state 4.
			assertNotNull("seek not refused", await("state 4", 10));
			assertFalse(playedFrom(75000));
			return;
		}
		// The reader has the index, so the seek is taken: the player goes on from 75 s.
		for (int i = 0; i < 100 && !playedFrom(75000); i++) {
			Thread.sleep(100);
		}
		assertTrue("seek not taken " + events, playedFrom(75000));

		// The whole file arrives, and the player is told.
		for (int i = 0; i < 600 && !hasFile.getBoolean(player); i++) {
			Thread.sleep(100);
		}
		assertTrue("no completion", hasFile.getBoolean(player));
		// 完成 ends at the percent fetched, not at the closing speed.
		String done = null;
		for (Object e : events.toArray()) {
			done = e.toString().startsWith("notice 1 ") ? e.toString() : done;
		}
		assertEquals("notice 1 100", done);
		File cached = new File(FileCache.besideCache("-media"), id.replaceFirst(":", "") + name.substring(name.indexOf('.')));
		for (int i = 0; i < 50 && !Arrays.equals(data, Files.readAllBytes(cached.toPath())); i++) {
			Thread.sleep(100);
		}
		assertArrayEquals(data, Files.readAllBytes(cached.toPath()));
		// The next start's share index (of the cache directory) keeps the fetched title.
		ShareFileLocator.loadIndex();
		assertTrue(cached.exists());
	}

	@Test
	public void sharedTitlesPlayWhileTheyDownloadAndSeek() throws Exception {
		File dir = Files.createTempDirectory("ondemand").toFile();
		ServerConfig.setProperty("cachedir", new File(dir, "cache").getPath());
		ServerConfig.setProperty(ServerConfig.PLAYER_KEY,
				"env SNSPLAYER_MS=200000 java -cp " + System.getProperty("java.class.path") + " snsplayer.SnsPlayer");
		// Each block request of the player's node waits 100 ms, so a download takes seconds.
		File speed = new File("speed.txt");
		Files.write(speed.toPath(), "100".getBytes());
		Field f = UiManager.class.getDeclaredField("platform");
		f.setAccessible(true);
		f.set(UiManager.getInstance(), new TrayNotifier() {
			public void onProgress(int sessionId, long current, long total) {
				events.add("position " + current);
			}

			public void reportPoints(int sessionId, String points) {
				events.add("points " + points);
			}

			public void onNotice(int sessionId, int size, String params) {
				events.add("notice " + size + " " + params);
			}

			public void onState(int sessionId, int state) {
				events.add("state " + state);
			}
		});
		try {
			PeerSessionTest.Node sharer = new PeerSessionTest.Node(47591, 47691);
			PeerSessionTest.Node viewer = new PeerSessionTest.Node(47592, 47692);
			PlayManager manager = new PlayManager(viewer.identity);
			play(manager, sharer, viewer, dir, "movie.rmvb", realMedia(100 * DownloadTask.defaultTimeout, 100000, true), true);
			play(manager, sharer, viewer, dir, "movie.mkv", matroska(100, DownloadTask.defaultTimeout - 20), true);
			play(manager, sharer, viewer, dir, "noindex.rmvb", realMedia(100 * DownloadTask.defaultTimeout, 100000, false), false);

			// Unpaced, the whole file arrives before the window is reported: the player starts all the same.
			speed.delete();
			manager.closeSession(manager.getSessionId());
			Thread.sleep(500);
			events.clear();
			File fast = new File(dir, "fast.rmvb");
			Files.write(fast.toPath(), realMedia(50 * DownloadTask.defaultTimeout, 50000, true));
			Object[] digest = Md5Util.digest(fast);
			Md5Util.getInstance().addRecord((String) digest[0], (byte[]) digest[1], fast);
			manager.getPlayer().openMedia(new SnsUrl("sns://type=1;name=fast.rmvb;len=" + fast.length() + ";time=50;rate=0;id="
					+ digest[0] + ";add=" + sharer.id), null, "test/movie.obh", 50, false);
			assertTrue(viewer.transport.open(sharer.peer).waitFor(5000));
			assertNotNull("player did not start " + events, await("position", 30));
		} finally {
			speed.delete();
		}
	}
}
