package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import paystub.PayStandIn;

/**
 * A title opened through the player host goes from the wait state through the pay check to the
 * player (the snsplayer stand-in), whose progress reaches the platform; a title whose rights
 * server answers unpaid ends in the auth code dialog, with no player started.
 */
public class PlaybackTest {

	static Vector progress = new Vector();
	static PlayManager manager;
	static PayStandIn pay;

	@BeforeClass
	public static void setUp() throws Exception {
		// The player program and the pay host list are settings; both point at stand-ins here.
		ServerConfig.setProperty(ServerConfig.PLAYER_KEY,
				"java -cp " + System.getProperty("java.class.path") + " snsplayer.SnsPlayer");
		pay = new PayStandIn(0);
		ServerConfig.setProperty(ServerConfig.PAY_HOSTS_KEY, "http://127.0.0.1:" + pay.getPort() + "/pay/");
		System.setProperty("snsuser", "tester");
		Field f = UiManager.class.getDeclaredField("platform");
		f.setAccessible(true);
		f.set(UiManager.getInstance(), new TrayNotifier() {
			public void onProgress(int sessionId, long current, long total) {
				progress.add(Long.valueOf(current));
				// The platform's part: once the player knows the length it waits for the play
				// command, and after an ad clip the title is resumed.
				manager.resumePlayback();
			}
			public void start(int sessionId) {
				manager.resumePlayback();
			}
		});
		SessionManager hub = new SessionManager();
		hub.createSession();
		PacketDispatcher ctx = new PacketDispatcher(null);
		ctx.setHub(hub);
		manager = new PlayManager(ctx);
	}

	@AfterClass
	public static void tearDown() {
		pay.stop();
	}

	private static File media(String header) throws Exception {
		File f = File.createTempFile("title", ".rmvb");
		f.deleteOnExit();
		byte[] data = new byte[70 * 1024];
		byte[] h = header.getBytes();
		System.arraycopy(h, 0, data, 0, h.length);
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
		return f;
	}

	private static SnsUrl title(String md5) {
		return new SnsUrl("sns://type=1;name=test.rmvb;len=71680;time=10;rate=0;id=" + md5 + ";add=peer1");
	}

	@Test
	public void freeTitlePlaysInThePlayerAndReportsProgress() throws Exception {
		File f = media("free title");
		manager.getPlayer().openMedia(title("md5:0123456789abcdef0123456789abcdef"), f, "test/title.obh", 50, false);
		assertTrue(manager.getPlayer() instanceof PlaybackController);
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end && maxProgress() <= 0) {
			Thread.sleep(200);
		}
		assertTrue("player reported no progress", maxProgress() > 0);
		manager.getPlayer().stopPlayback();
		assertTrue(manager.getPlayer() instanceof WaitStateHandler);
	}

	@Test
	public void linkGivingItsContentTypeBeforeItsTypeIsValid() {
		SnsUrl url = new SnsUrl("sns://contenttype=rmvb;type=1;name=test.rmvb;len=71680;time=10;rate=0;"
				+ "id=md5:0123456789abcdef0123456789abcdef;add=peer1");
		assertTrue(url.isValid());
		assertEquals(SnsUrl.TYPE_CUES, url.getType());
	}

	@Test
	public void unpaidTitleEndsInTheAuthCodeDialog() throws Exception {
		File f = media("http://127.0.0.1:" + pay.getPort() + "/auth/time=1;rate=0;");
		manager.getPlayer().openMedia(title("md5:fedcba9876543210fedcba9876543210"), f, "test/paid.obh", 50, false);
		AuthCodeDialog dialog = null;
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end && dialog == null) {
			Window[] all = Window.getWindows();
			for (int i = 0; i < all.length; i++) {
				if (all[i] instanceof AuthCodeDialog && all[i].isShowing()) {
					dialog = (AuthCodeDialog) all[i];
				}
			}
			Thread.sleep(200);
		}
		assertNotNull("no auth code dialog", dialog);
		assertTrue(pay.getRequests() > 0);
		assertFalse(dialog.isCancelled());
		// Nothing plays while the dialog waits for a code.
		progress.clear();
		Thread.sleep(1500);
		assertEquals(0, progress.size());
		AuthCodeDialog.closeDialog(dialog);
	}

	@Test
	public void unpaidTitleFromThePayHostEndsInThePayDialog() throws Exception {
		File f = media("http://127.0.0.1:" + pay.getPort() + "/pay/time=1;rate=0;");
		manager.getPlayer().openMedia(title("md5:00112233445566778899aabbccddeeff"), f, "test/paid2.obh", 50, false);
		VideoPayDialog dialog = null;
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end && dialog == null) {
			Window[] all = Window.getWindows();
			for (int i = 0; i < all.length; i++) {
				if (all[i] instanceof VideoPayDialog && all[i].isShowing()) {
					dialog = (VideoPayDialog) all[i];
				}
			}
			Thread.sleep(200);
		}
		assertNotNull("no pay dialog", dialog);
		// 确定 confirms the order at the pay host, which still answers unpaid: no key, nothing plays.
		final javax.swing.JButton ok = (javax.swing.JButton) find(dialog.getContentPane(), "确定");
		javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ok.doClick();
			}
		});
		progress.clear();
		end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && !pay.getLastRequest().startsWith("/pay/chargeConfirm.seam?id=")) {
			Thread.sleep(200);
		}
		assertTrue(pay.getLastRequest(), pay.getLastRequest().startsWith("/pay/chargeConfirm.seam?id="));
		assertFalse(dialog.isShowing());
		Thread.sleep(1500);
		assertEquals(0, progress.size());
		manager.getPlayer().stopPlayback();
	}

	@Test
	public void clipAndTextAdsOfATitleAreShownAndReported() throws Exception {
		// The keyframe host (ad list and ad reports) is a server on loopback, reached as the proxy.
		final Vector asked = new Vector();
		com.sun.net.httpserver.HttpServer web = com.sun.net.httpserver.HttpServer.create(
				new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
		final File clip = media("ad clip");
		ShareFileLocator.getInstance().start(null);
		ShareFileLocator.getInstance().storeEntry(clip, "md5:aaaabbbbccccddddaaaabbbbccccdddd", null);
		web.createContext("/", new com.sun.net.httpserver.HttpHandler() {
			public void handle(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
				asked.add(ex.getRequestURI().toString());
				byte[] body = (ex.getRequestURI().getPath().endsWith("loadAdvFile.seam")
						? "0|clip1|4000|sns://type=1;name=ad.rmvb;len=71680;time=10;rate=0;id=md5:aaaabbbbccccddddaaaabbbbccccdddd\n"
								+ "1|text1|2000|title|subtitle|desc|http://ad.example/|link\n" : "0").getBytes();
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
				ex.close();
			}
		});
		web.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(web.getAddress().getPort()));
		try {
			manager.getPlayer().openMedia(title("md5:0123456789abcdef0123456789abcde0"), media("title with ads"), "test/ads.obh", 50, false);
			long end = System.currentTimeMillis() + 30000;
			while (System.currentTimeMillis() < end && !(reported(asked, "clip1") && reported(asked, "text1"))) {
				Thread.sleep(200);
			}
			assertTrue(asked.toString(), reported(asked, "clip1"));
			assertTrue(asked.toString(), reported(asked, "text1"));
		} finally {
			System.clearProperty("http.proxyHost");
			web.stop(0);
			manager.getPlayer().stopPlayback();
		}
	}

	private static boolean reported(Vector asked, String advNo) {
		Object[] all = asked.toArray();
		for (int i = 0; i < all.length; i++) {
			if (all[i].toString().indexOf("sendAdvInfo.seam?") >= 0 && all[i].toString().indexOf("advNo=" + advNo + "&") >= 0) {
				return true;
			}
		}
		return false;
	}

	static java.awt.Component find(java.awt.Container c, String text) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			java.awt.Component child = c.getComponent(i);
			if (child instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) child).getText())) {
				return child;
			}
			if (child instanceof java.awt.Container && find((java.awt.Container) child, text) != null) {
				return find((java.awt.Container) child, text);
			}
		}
		return null;
	}

	private static long maxProgress() {
		long max = -1;
		Object[] all = progress.toArray();
		for (int i = 0; i < all.length; i++) {
			max = Math.max(max, ((Long) all[i]).longValue());
		}
		return max;
	}
}
