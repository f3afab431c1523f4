package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * Nodes on loopback, each wired as PeerClient wires its hub, open UDP and server-transport
 * (HTTP tunnel over TCP) sessions and pass messages through SessionManager dispatch.
 */
public class PeerSessionTest {

	/** One node: hub, peer store, identity, UDP kernel and server transport. */
	static final class Node implements DataListener {
		final SessionManager hub = new SessionManager();
		final PacketDispatcher identity = new PacketDispatcher(new Uuid("166C3AC8773A479AB669E4081BE6FE1002"));
		final UdpManager kernel;
		final ServerConnection transport;
		final String id;
		final PeerInfo peer = new PeerInfo();
		final BlockingQueue received = new LinkedBlockingQueue();

		Node(int udpPort, int tcpPort) {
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
			kernel = new UdpManager(hub);
			transport = new ServerConnection(hub, tasks);
			peer.setName("node" + udpPort);
			peer.setPeerId(id);
			peer.setNetType((byte) 0);
			peer.setInetNum(-1L);
			peer.setCity("unknown");
			peer.setIsp("unknown");
			peer.setPublicUdpAddress(kernel.getEndpoint());
			peer.setPrivateUdpAddress(kernel.getEndpoint());
			peer.setPublicTcpAddress(new Endpoint("127.0.0.1", transport.getPort()));
			peer.setPrivateTcpAddress(new Endpoint("127.0.0.1", transport.getPort()));
			hub.setPeer(peer);
			kernel.start();
			transport.connect();
			hub.setKernel(kernel);
			hub.setTransport(transport);
			hub.createSession();
		}

		/** A ping to the other node; this node's callbacks get whatever comes back under its key. */
		Packet ping(Node to) throws Exception {
			Packet p = StunMessageFactory.newPlainMessage(id, to.id);
			to.identity.putPeerCallback(((StunMessage) p).getKey(), to);
			return p;
		}

		@Override
		public void onMessage(Packet packet) {
			received.add(packet);
		}

		@Override
		public byte[] getToken() {
			return null;
		}
	}

	@AfterClass
	public static void clearSettings() {
		ServerConfig.properties.remove(ServerConfig.LOCALHOST);
		ServerConfig.properties.remove(ServerConfig.UDP_PORT_KEY);
		ServerConfig.properties.remove(ServerConfig.TCP_PORT_KEY);
	}

	static MessageChannel await(SessionManager hub, int code, String peerId) throws InterruptedException {
		for (int i = 0; i < 100 && hub.lookup(code, peerId) == null; i++) {
			Thread.sleep(50);
		}
		return hub.lookup(code, peerId);
	}

	/** UDP: a WELCOME to the other node's address opens the session both ways. */
	static void openUdp(Node a, Node b) throws Exception {
		Packet welcome = StunMessageFactory.newSessionMessage(a.peer, a.id, b.id);
		welcome.setSocketAddress(b.kernel.getEndpoint().getSocketAddress());
		a.kernel.send(welcome);
		assertNotNull(await(a.hub, 0, b.id));
	}

	@Test
	public void udpSessionCarriesMessagesToTheAddressee() throws Exception {
		Node a = new Node(47311, 47411);
		Node b = new Node(47312, 47412);
		openUdp(a, b);
		a.hub.lookup(0, b.id).send(a.ping(b));
		Packet got = (Packet) b.received.poll(5, TimeUnit.SECONDS);
		assertNotNull(got);
		assertEquals(a.id, got.getName());
		assertEquals(0, got.getSize());
	}

	@Test
	public void httpTunnelSessionCarriesMessagesBothWays() throws Exception {
		Node a = new Node(47321, 47421);
		Node b = new Node(47322, 47422);
		assertTrue(a.transport.open(b.peer).waitFor(5000));
		MessageChannel toA = await(b.hub, 3, a.id);
		assertNotNull(toA);
		toA.send(b.ping(a));
		Packet got = (Packet) a.received.poll(5, TimeUnit.SECONDS);
		assertNotNull(got);
		assertEquals(b.id, got.getName());
		assertEquals(3, got.getSize());
		await(a.hub, 3, b.id).send(a.ping(b));
		assertNotNull(b.received.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void thirdNodeRelaysBetweenTwoThatHaveNoSession() throws Exception {
		Node a = new Node(47331, 47431);
		Node relay = new Node(47332, 47432);
		Node b = new Node(47333, 47433);
		openUdp(a, relay);
		openUdp(b, relay);
		assertNull(a.hub.lookup(0, b.id));
		Packet inner = StunMessageFactory.newBindingRequest(a.id, b.id);
		((StunMessage) inner).setKey(HashKey.newKey().getKey());
		b.identity.putPeerCallback(((StunMessage) inner).getKey(), b);
		a.hub.lookup(0, relay.id).send(StunMessageFactory.newPayloadMessage(inner.getRawBytes(), a.id, relay.id));
		Packet got = (Packet) b.received.poll(5, TimeUnit.SECONDS);
		assertNotNull(got);
		assertEquals('\u0001', got.getType());
		assertEquals(a.id, got.getName());
	}

	@Test
	public void idleTcpSessionIsClosedAfterItsTimeout() throws Exception {
		ServerConfig.setProperty("session.tcptimeout", "1");
		try {
			Node a = new Node(47341, 47441);
			Node b = new Node(47342, 47442);
			a.transport.open(b.peer).waitFor(5000);
			assertNotNull(await(b.hub, 3, a.id));
			for (int i = 0; i < 100 && (a.hub.lookup(3, b.id) != null || b.hub.lookup(3, a.id) != null); i++) {
				Thread.sleep(50);
			}
			assertNull(a.hub.lookup(3, b.id));
			assertNull(b.hub.lookup(3, a.id));
		} finally {
			ServerConfig.properties.remove("session.tcptimeout");
		}
	}

	@Test
	public void messageKeptForAPeerGoesOutOnceHolePunchingOpensAUdpSession() throws Exception {
		Node a = new Node(47351, 47451);
		Node b = new Node(47352, 47452);
		a.hub.getSettings().storeNode(b.peer);
		assertNull(a.hub.lookup(0, b.id));
		a.hub.getSession().storeMessage(a.ping(b), 0, b.id);
		a.hub.getSession().sendRequest(b.id, 0, 1L);
		Packet got = (Packet) b.received.poll(5, TimeUnit.SECONDS);
		assertNotNull(got);
		assertEquals(a.id, got.getName());
	}

	@Test
	public void stuntEchoAnswersWithTheCallersAddress() throws Exception {
		ServerConfig.setProperty(ServerConfig.STUNT_SERVER_KEY, "true");
		try {
			Node a = new Node(47361, 47461);
			new ProtocolHandler(a.hub).startWorker();
			Thread.sleep(200);
			try (Socket s = new Socket("127.0.0.1", 47462)) {
				Object echoed = new ObjectInputStream(s.getInputStream()).readObject();
				assertEquals(s.getLocalSocketAddress(), echoed);
			}
		} finally {
			ServerConfig.properties.remove(ServerConfig.STUNT_SERVER_KEY);
		}
	}

	@Test
	public void httpTunnelKeepsAPacketThatArrivesInTwoPieces() throws Exception {
		Node a = new Node(47372, 47472);
		Node b = new Node(47371, 47471);
		byte[] body = StunMessageFactory.newSessionMessage(a.peer, a.id, b.id).getRawBytes();
		String len = String.valueOf(4 + body.length);
		String header = "POST /doc HTTP/1.0\r\nContent-Length: " + (len + "    ").substring(0, 4)
				+ "\r\nContent-Type: application/x-www-form-urlencoded\r\n\r\nkey=";
		byte[] all = new byte[header.length() + body.length];
		System.arraycopy(header.getBytes(), 0, all, 0, header.length());
		System.arraycopy(body, 0, all, header.length(), body.length);
		try (Socket s = new Socket("127.0.0.1", b.transport.getPort())) {
			OutputStream out = s.getOutputStream();
			out.write(all, 0, all.length - 10);
			out.flush();
			Thread.sleep(300);
			out.write(all, all.length - 10, 10);
			out.flush();
			assertNotNull(await(b.hub, 3, a.id));
		}
	}

	@Test
	public void datagramsFromABlacklistedAddressAreDropped() throws Exception {
		Node a = new Node(47381, 47481);
		Node b = new Node(47382, 47482);
		ServerConfig.blackIps.put("127.0.0.1", "");
		try {
			Packet welcome = StunMessageFactory.newSessionMessage(a.peer, a.id, b.id);
			welcome.setSocketAddress(b.kernel.getEndpoint().getSocketAddress());
			a.kernel.send(welcome);
			Thread.sleep(500);
			assertNull(b.hub.lookup(0, a.id));
		} finally {
			ServerConfig.blackIps.remove("127.0.0.1");
		}
	}
}
