package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.event.EventListenerList;

/**
 * Pending messages and channel requests. A request for a channel to a known peer starts a
 * connection attempt: UDP hole punching (ReconnectChecker), a TCP session from the engine, or a
 * server-transport session (ConnectionTask2). When a session to the peer comes up, the messages
 * kept for it are sent and the PusherListeners are told.
 */
public final class TransferRouter implements TransferSink, ProgressListener {
	/**
	 * Kept messages older than this are dropped.
	 */
	private static final long MESSAGE_TTL = 60000L;
	/**
	 * A request for the same peer and code is not repeated within this time.
	 */
	private static final long REQUEST_INTERVAL = 30000L;

	private ConfigStore monitor;
	private SessionManager hub;
	private EventListenerList listeners = new EventListenerList();
	private Hashtable pending = new Hashtable();
	private Hashtable requests = new Hashtable();
	private Hashtable sessionKeys = new Hashtable();

	public TransferRouter(ConfigStore monitor, SessionManager hub) {
		this.monitor = monitor;
		this.hub = hub;
		for (int code = 0; code <= 3; code++) {
			if (code != 2) {
				try {
					hub.store(code, this);
				} catch (NullPointerException e) {
					// that transport is not set on the hub
				}
			}
		}
	}

	@Override
	public final void register(PusherListener listener) {
		listeners.add(PusherListener.class, listener);
	}

	@Override
	public final void markPending(String peerId) {
		for (int code = 0; code <= 3; code++) {
			requests.remove(peerId + "/" + code);
		}
	}

	@Override
	public final void sendRequest(String peerId, int code, long requester) {
		String key = peerId + "/" + code;
		Long last = (Long) requests.get(key);
		long now = System.currentTimeMillis();
		if (last != null && now - last.longValue() < REQUEST_INTERVAL) {
			return;
		}
		PeerInfo peer = monitor.findNode(peerId);
		if (peer == null) {
			ServerConfig.logError(" 没有点的信息，不能连接: " + peerId);
			return;
		}
		requests.put(key, Long.valueOf(now));
		open(peer, code);
	}

	private void open(final PeerInfo peer, final int code) {
		Runnable task;
		if (code == 0) {
			task = new ReconnectChecker(hub, peer);
		} else if (code == 3) {
			task = new ConnectionTask2(hub, peer);
		} else {
			task = new Runnable() {
				@Override
				public void run() {
					HttpChannel h = new HttpChannel();
					h.setRemoteAddress(peer.getPublicTcpAddress().getSocketAddress());
					h.setSessionId(peer.getPeerId());
					h.setErrorHandler(hub.getEngine().getSession());
					h.connect().waitFor(ConfigReader.getInt("session.connecttimeout", 10000));
				}
			};
		}
		Thread t = new Thread(task, "connect " + peer.getPeerId() + "/" + code);
		t.setDaemon(true);
		t.start();
	}

	@Override
	public final void storeMessage(Packet packet, int code, String peerId) {
		TimedPacket tp = new TimedPacket(this);
		tp.packet = packet;
		String key = peerId + "/" + code;
		synchronized (pending) {
			ArrayList list = (ArrayList) pending.get(key);
			if (list == null) {
				pending.put(key, list = new ArrayList());
			}
			list.add(tp);
		}
	}

	@Override
	public final void acceptInvite(PeerInfo peer, byte mode) {
		monitor.storeNode(peer);
		open(peer, mode == 0 ? 0 : 1);
	}

	@Override
	public final void update(String peerId, byte[] sessionKey) {
		if (peerId != null && sessionKey != null) {
			sessionKeys.put(peerId, sessionKey);
		}
	}

	@Override
	public final void lookupPeer(int code, PeerInfo peer) {
		MessageChannel channel = hub.lookupPeer(code, peer);
		if (channel != null) {
			flush(peer.getPeerId(), code, channel);
		}
		fireResult(peer, code, channel);
	}

	/**
	 * A session to a peer came up.
	 */
	@Override
	public final void onEvent(PeerInfo peer, int code, PeerConnection connection) {
		requests.remove(peer.getPeerId() + "/" + code);
		MessageChannel channel = hub.lookupPeer(code, peer);
		if (channel == null) {
			channel = connection;
		}
		flush(peer.getPeerId(), code, channel);
		fireResult(peer, code, channel);
	}

	/**
	 * A session to the named peer went away.
	 */
	@Override
	public final void onStatus(String peerId, int code) {
		Object[] ls = listeners.getListenerList();
		for (int i = ls.length - 2; i >= 0; i -= 2) {
			if (ls[i] == PusherListener.class) {
				((PusherListener) ls[i + 1]).onMessage(peerId, code, null);
			}
		}
	}

	private void flush(String peerId, int code, MessageChannel channel) {
		ArrayList list;
		synchronized (pending) {
			list = (ArrayList) pending.remove(peerId + "/" + code);
		}
		if (list == null) {
			return;
		}
		long now = System.currentTimeMillis();
		for (Iterator it = list.iterator(); it.hasNext();) {
			TimedPacket tp = (TimedPacket) it.next();
			if (now - tp.createdAt > MESSAGE_TTL) {
				continue;
			}
			try {
				channel.send(tp.packet);
			} catch (IOException e) {
				ServerConfig.logError(" 发送保存的消息出错: " + peerId + " " + e.getMessage());
			}
		}
	}

	private void fireResult(PeerInfo peer, int code, MessageChannel channel) {
		Object[] ls = listeners.getListenerList();
		for (int i = ls.length - 2; i >= 0; i -= 2) {
			if (ls[i] == PusherListener.class) {
				((PusherListener) ls[i + 1]).onResult(peer, code, channel);
			}
		}
	}
}
