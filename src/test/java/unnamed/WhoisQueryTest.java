package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The ISP and region lookup of the client's public address: WhoisQueryThread asks the whois
 * server named by the "whoisserver" setting (here the local stand-in with a one-range table).
 */
public class WhoisQueryTest implements WhoisListener {
	private final BlockingQueue records = new LinkedBlockingQueue();

	@Override
	public void onDataReceived(ObjectEvent event) {
		records.add(event.getSource());
	}

	@AfterClass
	public static void clearSettings() {
		ServerConfig.properties.remove(WhoisQueryThread.WHOIS_SERVER_KEY);
	}

	@Test
	public void publicAddressGetsIspAndRegion() throws Exception {
		ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		new whois.WhoisServer(socket, Arrays.asList(new String[][] {{"60.0.0.0", "60.31.255.255", "MAINT-CNC-HE"}})).start();
		ServerConfig.setProperty(WhoisQueryThread.WHOIS_SERVER_KEY, "127.0.0.1:" + socket.getLocalPort());
		try {
			new WhoisQueryThread("60.1.2.3", this).start();
			WhoisRecord found = (WhoisRecord) records.poll(10, TimeUnit.SECONDS);
			assertTrue(found.isResolved());
			assertEquals(WhoisRecord.ISP_CNC, found.getIsp());
			assertEquals("HE", found.getRegion());

			new WhoisQueryThread("8.8.8.8", this).start();
			assertFalse(((WhoisRecord) records.poll(10, TimeUnit.SECONDS)).isResolved());
		} finally {
			socket.close();
		}
	}
}
