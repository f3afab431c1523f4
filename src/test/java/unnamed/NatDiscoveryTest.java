package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The STUN test of the client start: a client peer asks a server peer (stunserver=true) on
 * loopback for the address it is seen from, over the UDP kernels and SessionManager dispatch.
 */
public class NatDiscoveryTest {

	static final class Node implements ResponseHandler {
		final SessionManager hub = new SessionManager();
		final PacketDispatcher identity = new PacketDispatcher(new Uuid("166C3AC8773A479AB669E4081BE6FE1002"));
		final PacketRouter router = new PacketRouter(hub);
		final UdpManager kernel;
		final PeerInfo peer = new PeerInfo();
		final BlockingQueue results = new LinkedBlockingQueue();

		Node(int udpPort, boolean stunServer) {
			ServerConfig.setProperty(ServerConfig.LOCALHOST, "127.0.0.1");
			ServerConfig.setProperty(ServerConfig.UDP_PORT_KEY, "" + udpPort);
			identity.setCodec(new UuidValue(identity.getContext()));
			identity.setHub(hub);
			identity.setTracker(router);
			hub.registerHandler(identity);
			kernel = new UdpManager(hub);
			peer.setPeerId(identity.getCodec().toHexString());
			peer.setPublicUdpAddress(kernel.getEndpoint());
			peer.setStun(stunServer);
			hub.setPeer(peer);
			kernel.start();
			hub.setKernel(kernel);
			router.onError(kernel.getEndpoint());
		}

		@Override
		public void onDialogClosed(ObjectEvent event) {
			results.add(event.getSource());
		}
	}

	@AfterClass
	public static void clearSettings() {
		ServerConfig.properties.remove(ServerConfig.LOCALHOST);
		ServerConfig.properties.remove(ServerConfig.UDP_PORT_KEY);
	}

	@Test
	public void clientLearnsItsUdpAddressFromTheServerStun() throws Exception {
		Node server = new Node(47521, true);
		Node client = new Node(47522, false);
		// The server as a client's settings describe it: its UDP address and the STUN flag.
		PeerInfo seed = new PeerInfo();
		seed.setPublicUdpAddress(server.kernel.getEndpoint());
		seed.setStun(true);
		// The UDP sockets open in the background; a request sent before they are up is lost, so it
		// is sent again, as a STUN client does.
		ClientType box = null;
		for (int i = 0; i < 20 && box == null; i++) {
			client.router.onResponse(seed, client, null);
			box = (ClientType) client.results.poll(250, TimeUnit.MILLISECONDS);
		}
		assertNotNull(box);
		assertEquals(client.kernel.getEndpoint(), box.getPublicAddress());
		assertEquals(ClientType.OPEN_INTERNET, box.getMessage());

		// A peer that is not a STUN server does not answer.
		server.router.onResponse(client.peer, server, null);
		assertNull(server.results.poll(1, TimeUnit.SECONDS));
	}
}
