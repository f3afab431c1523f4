package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * A client and the SIP server node on loopback, each wired as PeerClient wires its hub and started
 * with SessionHandler2.start(): the client, which knows the server from its "serverpeer" seed
 * file, registers, the server lists it, and the registration expires when no heartbeat renews it.
 */
public class SipRegistrationTest {

	/** One node: hub, identity, UDP kernel, peer TCP sessions and server transport. */
	static final class Node {
		final SessionManager hub = new SessionManager();
		final PacketDispatcher identity = new PacketDispatcher(new Uuid("166C3AC8773A479AB669E4081BE6FE1002"));
		final String id;
		final PeerInfo peer = new PeerInfo();

		Node(int udpPort, int tcpPort) throws Exception {
			ServerConfig.setProperty(ServerConfig.LOCALHOST, "127.0.0.1");
			ServerConfig.setProperty(ServerConfig.UDP_PORT_KEY, "" + udpPort);
			ServerConfig.setProperty(ServerConfig.TCP_PORT_KEY, "" + tcpPort);
			ConfigStore store = new ConfigStore();
			hub.setSettings(store);
			identity.setCodec(new UuidValue(identity.getContext()));
			id = identity.getCodec().toHexString();
			identity.setHub(hub);
			identity.setMonitor(store);
			identity.setScheduler(new MessageRelay(hub));
			identity.setReporter(new ClientMessageHandler(hub));
			identity.setTicker(new ProtocolHandler(hub));
			hub.registerHandler(identity);
			TaskDispatcher tasks = new TaskDispatcher(hub);
			UdpManager kernel = new UdpManager(hub);
			ServerConnection transport = new ServerConnection(hub, tasks);
			// Peer TCP sessions refuse a loopback bind address; they listen on the wildcard
			// address and are reached on loopback.
			ServerConfig.setProperty(ServerConfig.LOCALHOST, "0.0.0.0");
			PeerConnector engine = new PeerConnector(hub, tasks, null, null);
			peer.setName("node" + udpPort);
			peer.setPeerId(id);
			peer.setNetType((byte) 0);
			peer.setInetNum(-1L);
			peer.setCity("unknown");
			peer.setIsp("unknown");
			peer.setSip(true);
			peer.setPublicUdpAddress(kernel.getEndpoint());
			peer.setPrivateUdpAddress(kernel.getEndpoint());
			peer.setPublicTcpAddress(new Endpoint("127.0.0.1", tcpPort));
			peer.setPrivateTcpAddress(new Endpoint("127.0.0.1", tcpPort));
			hub.setPeer(peer);
			kernel.start();
			engine.connect();
			transport.connect();
			hub.setEngine(engine);
			hub.setKernel(kernel);
			hub.setTransport(transport);
			hub.createSession();
		}
	}

	@AfterClass
	public static void clearSettings() {
		ServerConfig.properties.remove(ServerConfig.LOCALHOST);
		ServerConfig.properties.remove(ServerConfig.UDP_PORT_KEY);
		ServerConfig.properties.remove(ServerConfig.TCP_PORT_KEY);
		ServerConfig.properties.remove(ServerConfig.SIP_SERVER_KEY);
		ServerConfig.properties.remove(ServerConfig.serverIdKey);
		ServerConfig.properties.remove(ConfigStore.SERVER_PEER_KEY);
	}

	@Test
	public void clientRegistersAndExpiresWithoutHeartbeat() throws Exception {
		ServerConfig.setProperty(ServerConfig.SIP_SERVER_KEY, "true");
		Node server = new Node(48611, 48711);
		ServerConfig.setProperty(ServerConfig.serverIdKey, server.id);
		SessionHandler2 sip = new SessionHandler2(server.hub);
		sip.start();
		// The client knows the server from its "serverpeer" file, named by the server's peer id.
		File seed = File.createTempFile("server", ".peer");
		seed.deleteOnExit();
		FileWriter out = new FileWriter(seed);
		out.write("peerid=" + server.id + "\npublicudp=127.0.0.1:48611\nprivateudp=127.0.0.1:48611\n"
				+ "publictcp=127.0.0.1:48711\nprivatetcp=127.0.0.1:48711\nsip=true\n");
		out.close();
		ServerConfig.setProperty(ConfigStore.SERVER_PEER_KEY, seed.getPath());
		Node client = new Node(48612, 48712);
		new SessionHandler2(client.hub).start();

		for (int i = 0; i < 100 && sip.peers.getByKey(client.id) == null; i++) {
			Thread.sleep(100);
		}
		PeerInfo listed = sip.peers.getByKey(client.id);
		assertNotNull(listed);
		assertEquals(client.id, listed.getPeerId());

		// The next heartbeat is two minutes away; a registration older than a second expires.
		SessionHandler2.registerTimeout = 1000;
		try {
			for (int i = 0; i < 100 && sip.peers.getByKey(client.id) != null; i++) {
				Thread.sleep(100);
			}
			assertNull(sip.peers.getByKey(client.id));
		} finally {
			SessionHandler2.registerTimeout = 3 * 120 * 1000L;
		}
	}
}
