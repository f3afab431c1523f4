package unnamed;

import java.io.IOException;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The peers heard on the local UDP socket. Each peer that sends a packet gets an entry
 * {channel, last address, last time}; entries not refreshed for 40 s are dropped by
 * ExpiredEntryCleaner. A WELCOME (0x0302) is answered with a WELCOME-ACK (0x0305); every other
 * packet goes to SessionManager dispatch.
 */
public final class SessionHandler extends StatusNotifier {
	Hashtable entries = new Hashtable();
	private UdpSession owner;

	public SessionHandler(SessionManager context, UdpSession owner) {
		super(context, 0);
		this.owner = owner;
		ExpiredEntryCleaner cleaner = new ExpiredEntryCleaner(this);
		cleaner.setDaemon(true);
		cleaner.start();
	}

	@Override
	public final int getKind() {
		return type;
	}

	@Override
	public final void onStarted(PeerConnection sessionIn) {
	}

	@Override
	public final void onClosed(PeerConnection sessionIn) {
	}

	@Override
	public final void onError(PeerConnection sessionIn, Throwable error) {
		ServerConfig.logError(" UDP error " + sessionIn + " " + error);
	}

	@Override
	public final void onDataReceived(PeerConnection sessionIn, Packet packet) throws IOException {
		if (packet == null) {
			return;
		}
		String peerId = packet.getName();
		if (peerId == null) {
			return;
		}
		boolean known = entries.containsKey(peerId);
		entries.put(peerId, new Object[] { new UdpPeerChannel(owner, peerId, this), packet.getSocketAddress(),
				Long.valueOf(System.currentTimeMillis()) });
		if (packet.getType() == '\u0302' || packet.getType() == '\u0305') {
			PeerInfoAttribute2 attr = (PeerInfoAttribute2) packet.createPart('\u8038');
			PeerInfo peerInfo = attr == null ? null : attr.getPeerInfo();
			if (peerInfo != null) {
				context.getSettings().storeNode(peerInfo);
				if (!known) {
					fireEvent(peerInfo, sessionIn);
				}
			}
			if (packet.getType() == '\u0302') {
				try {
					getChannel(peerId).send(StunMessageFactory.newSessionAckMessage(context.getPeer(),
							context.getHandlerName(), peerId));
				} catch (ProtocolException e) {
					ServerConfig.logError(" UDP welcome ack: " + e.getMessage());
				}
			}
			return;
		}
		context.dispatch(packet);
	}

	/**
	 * The address the peer last sent from, or null when it is not heard.
	 */
	@Override
	public final SocketAddress resolveAddress(String peerId) {
		Object[] entry = (Object[]) entries.get(peerId);
		return entry == null ? null : (SocketAddress) entry[1];
	}

	public final MessageChannel getChannel(String peerId) {
		Object[] entry = (Object[]) entries.get(peerId);
		return entry == null ? null : (MessageChannel) entry[0];
	}

	/**
	 * The known peers among those heard.
	 */
	public final ArrayList getList() {
		ArrayList list = new ArrayList();
		for (Enumeration e = entries.keys(); e.hasMoreElements();) {
			PeerInfo info = context.getSettings().findNode((String) e.nextElement());
			if (info != null) {
				list.add(info);
			}
		}
		return list;
	}

	@Override
	public final String toString() {
		return " 我的UDPHANDLER " + owner;
	}
}
