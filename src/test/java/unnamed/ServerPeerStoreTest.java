package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The peer store a client starts from: the server node named by the "serverpeer" setting joins
 * the STUN and STUNT node lists by its role flags.
 */
public class ServerPeerStoreTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void clearSetting() {
		ServerConfig.properties.remove(ConfigStore.SERVER_PEER_KEY);
	}

	@Test
	public void serverPeerFromSettingsIsAStunNode() throws Exception {
		File peer = tmp.newFile("server.peer");
		FileWriter out = new FileWriter(peer);
		out.write("peerid=\npublicudp=127.0.0.1:47701\nprivateudp=127.0.0.1:47701\n"
				+ "publictcp=127.0.0.1:47801\nprivatetcp=127.0.0.1:47801\nstun=true\nstunt=false\n");
		out.close();
		ServerConfig.setProperty(ConfigStore.SERVER_PEER_KEY, peer.getPath());

		ConfigStore store = new ConfigStore();
		assertEquals(1, store.getAllNodes().length);
		assertEquals(new Endpoint("127.0.0.1", 47701), store.getAllNodes()[0].getPublicUdpAddress());
		assertEquals(0, store.getTcpNodes().length);
	}
}
