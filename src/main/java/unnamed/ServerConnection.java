package unnamed;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The server transport (lookup code 3): a TCP session to one of the servers in the peer store,
 * and a listener on the TCP port + 100 where peers open their server-transport sessions
 * (ConnectionTask2 connects to a peer's public TCP port + 100). Sessions use the HTTP framing.
 */
public final class ServerConnection {
	private SessionManager hub;
	private ConnectionHandler2 session;
	private ConnectionHandler acceptor;
	private InetAddress localAddr;
	private int port;

	public ServerConnection(SessionManager hub, TaskDispatcher dispatcher) {
		this.hub = hub;
		this.port = ServerConfig.getTcpPort() + 100;
		try {
			String host = ServerConfig.getProperty(ServerConfig.LOCALHOST);
			if (host != null) {
				localAddr = InetAddress.getByName(host);
			} else if ((localAddr = ServerConfig.getLocalAddress()) == null) {
				localAddr = InetAddress.getLocalHost();
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		this.session = new ConnectionHandler2(hub, 3, dispatcher);
	}

	/**
	 * Starts listening, then opens a session to a server picked by the local ISP and city.
	 */
	public final void connect() {
		acceptor = new ConnectionHandler();
		acceptor.setLocalAddress(new InetSocketAddress(localAddr, port));
		acceptor.setSession(session);
		acceptor.start();
		PeerInfo self = hub.getPeer();
		PeerInfo server = pickRandom(hub.getSettings().getUdpNodes(), self == null ? null : self.getIsp(),
				self == null ? null : self.getCity());
		if (server != null) {
			open(server);
		}
	}

	/**
	 * Opens a server-transport session to the peer's public TCP address; the share publisher and
	 * the source-query client send over it.
	 */
	public final Completion open(PeerInfo server) {
		HttpChannel h = new HttpChannel();
		h.setRemoteAddress(server.getPublicTcpAddress().getSocketAddress());
		h.setSessionId(server.getPeerId());
		h.setErrorHandler(session);
		String self = hub.getHandlerName();
		SharePublisher.getInstance().setChannel(h, hub.getPeer(), self, server.getPeerId());
		QueryClient.getInstance(hub.getActiveHandler()).setChannel(h, hub.getActiveHandler(), self, server.getPeerId());
		return h.connect();
	}

	public final MessageChannel findChannel(String peerId) {
		return session.getSession(peerId);
	}

	public final ConnectionHandler2 getSession() {
		return session;
	}

	public final int getPort() {
		return port;
	}

	/**
	 * Two different peers, those of the same ISP first, then those of the same city, in random
	 * order within each; the second is null when there is only one peer.
	 */
	public static PeerInfo[] pickPair(PeerInfo[] peers, String isp, String city) {
		ArrayList ranked = rank(peers, isp, city);
		PeerInfo[] pair = new PeerInfo[2];
		for (int i = 0; i < 2 && i < ranked.size(); i++) {
			pair[i] = (PeerInfo) ranked.get(i);
		}
		return pair;
	}

	/**
	 * One peer, preferring the same ISP, then the same city; null when there is none.
	 */
	public static PeerInfo pickRandom(PeerInfo[] peers, String isp, String city) {
		ArrayList ranked = rank(peers, isp, city);
		return ranked.isEmpty() ? null : (PeerInfo) ranked.get(0);
	}

	private static ArrayList rank(PeerInfo[] peers, String isp, String city) {
		ArrayList sameIsp = new ArrayList();
		ArrayList sameCity = new ArrayList();
		ArrayList others = new ArrayList();
		if (peers != null) {
			for (int i = 0; i < peers.length; i++) {
				PeerInfo p = peers[i];
				if (p == null) {
					continue;
				}
				if (isp != null && isp.equals(p.getIsp())) {
					sameIsp.add(p);
				} else if (city != null && city.equals(p.getCity())) {
					sameCity.add(p);
				} else {
					others.add(p);
				}
			}
		}
		Collections.shuffle(sameIsp);
		Collections.shuffle(sameCity);
		Collections.shuffle(others);
		sameIsp.addAll(sameCity);
		sameIsp.addAll(others);
		return sameIsp;
	}
}
