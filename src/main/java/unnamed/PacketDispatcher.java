package unnamed;

import java.util.Hashtable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The context of one peer identity: the group id it was made with (getContext), the peer id
 * (getCodec), the hub and the hub components, and the callbacks waiting for replies. SessionManager
 * hands it every packet addressed to this peer; dispatchPacket gives a packet to the callback
 * registered under its transaction key, else to the component that handles its type.
 */
public final class PacketDispatcher {
	public static boolean debugMode = false;

	private Uuid context;
	private UuidValue codec;
	private SessionManager hub;
	private ClientMessageHandler reporter;
	private ConfigStore monitor;
	private MessageRelay scheduler;
	private ProtocolHandler ticker;
	private BrowserEventListener tracker;
	private PeerRouter sender;
	private TransferProgressNotifier receiver;
	private Hashtable peerCallbacks = new Hashtable();
	private Hashtable resultCallbacks = new Hashtable();
	private CopyOnWriteArrayList uploadListeners = new CopyOnWriteArrayList();
	private Hashtable downloads = new Hashtable();
	private java.util.Vector statusListeners = new java.util.Vector();
	private SessionHandler2 sipHandler;
	private java.util.Vector valueListeners = new java.util.Vector();
	private java.util.Vector resolveListeners = new java.util.Vector();
	private LiveRelay relay;

	public PacketDispatcher(Uuid context) {
		this.context = context;
	}

	public final Uuid getContext() {
		return context;
	}

	public final UuidValue getCodec() {
		return codec;
	}

	public final void setCodec(UuidValue codec) {
		this.codec = codec;
	}

	public final void setHub(SessionManager hub) {
		this.hub = hub;
	}

	public final SessionManager getSessionManager() {
		return hub;
	}

	public final void setReporter(ClientMessageHandler reporter) {
		this.reporter = reporter;
	}

	public final void setMonitor(ConfigStore monitor) {
		this.monitor = monitor;
	}

	public final void setScheduler(MessageRelay scheduler) {
		this.scheduler = scheduler;
	}

	public final void setTracker(BrowserEventListener tracker) {
		this.tracker = tracker;
	}

	public final void setSender(PeerRouter sender) {
		this.sender = sender;
	}

	public final void setReceiver(TransferProgressNotifier receiver) {
		this.receiver = receiver;
	}

	public final void setTicker(ProtocolHandler ticker) {
		this.ticker = ticker;
	}

	/**
	 * Packets whose transaction key is key go to the listener from now on.
	 */
	public final void putPeerCallback(byte[] key, DataListener listener) {
		peerCallbacks.put(toHex(key), listener);
	}

	public final void putResultCallback(byte[] key, ResultListener2 listener) {
		resultCallbacks.put(toHex(key), listener);
	}

	/** No more packets of the key go to its listener (QueryClient.cancel). */
	public final void removeResultCallback(byte[] key) {
		resultCallbacks.remove(toHex(key));
	}

	/**
	 * The download gets the FILE-RESPONSE packets (0x0304: blocks, block sets, CRC tables) until
	 * removed.
	 */
	public final void addPeerListener(DownloadTask task) {
		downloads.put(task.getName(), task);
	}

	public final void removePeerListener(DownloadTask task) {
		downloads.remove(task.getName());
	}

	/**
	 * The listener gets the content distribution packets (0x0333 to 0x0336).
	 */
	public final void addStatusListener(StatusListener listener) {
		if (!statusListeners.contains(listener)) {
			statusListeners.add(listener);
		}
	}

	/** The SIP handler gets the registrations (0x0337), root info requests (0x0339) and register answers (0x0340). */
	public final void setSipHandler(SessionHandler2 handler) {
		sipHandler = handler;
	}

	/** The listener gets the call invites (0x0341, as event 7) and call answers (0x0342, as event 8). */
	public final void addValueListener(ValueListener listener) {
		valueListeners.add(listener);
	}

	/** The listener gets the phone data (0x0345). */
	public final void addResolveListener(StateListener listener) {
		resolveListeners.add(listener);
	}

	public final SharePublisher getPublisher() {
		return SharePublisher.getInstance();
	}

	/**
	 * Gets the upload packets (0x0327 to 0x0332).
	 */
	public final void addErrorListener(MessageListener listener) {
		uploadListeners.add(listener);
	}

	/**
	 * Relay payloads (SEND-REQUEST 0x0004), relayed data (DATA-INDICATION 0x0115) and relay
	 * queries (0x0307, 0x0308) go to the MessageRelay; source queries (0x0201), their answers
	 * (0x0202) and peer lists (0x0203) to the ClientMessageHandler; STUNT invites (0x0353) and
	 * connect requests (0x0354) to the ProtocolHandler; upload and distribution packets to their
	 * listeners; SIP registration packets to the SIP handler and call messages to the video phone.
	 * Anything else is dropped unless a callback waits for its key.
	 */
	public final void dispatchPacket(Packet packet) {
		if (packet instanceof StunMessage) {
			String key = toHex(((StunMessage) packet).getKey());
			DataListener dl = (DataListener) peerCallbacks.get(key);
			if (dl != null) {
				dl.onMessage(packet);
				return;
			}
			ResultListener2 rl = (ResultListener2) resultCallbacks.get(key);
			if (rl != null) {
				rl.onResult(new ObjectEvent(packet));
				return;
			}
		}
		switch (packet.getType()) {
		case '\u0001':
			if (tracker != null) {
				tracker.onBindingRequest(packet);
			}
			break;
		case '\u0004':
		case '\u0115':
		case '\u0307':
		case '\u0308':
			if (scheduler != null) {
				scheduler.dispatchPacket(packet);
			}
			break;
		case '\u0201':
			if (reporter != null) {
				reporter.onRequest(packet);
			}
			break;
		case '\u0202':
			if (reporter != null) {
				reporter.onResponse(packet);
			}
			break;
		case '\u0203':
			if (reporter != null) {
				reporter.routeResult(packet);
			}
			break;
		case '\u0333':
		case '\u0334':
		case '\u0335':
		case '\u0336': {
			Object[] listeners = statusListeners.toArray();
			for (int i = 0; i < listeners.length; i++) {
				((StatusListener) listeners[i]).handleMessage(packet);
			}
			break;
		}
		case '\u0304':
		case '\u0320': {
			Object[] tasks = downloads.values().toArray();
			for (int i = 0; i < tasks.length; i++) {
				((DownloadTask) tasks[i]).handleMessage(packet);
			}
			break;
		}
		case '\u0313':
		case '\u0358':
			if (hub != null) {
				if (relay == null) {
					relay = new LiveRelay(hub);
				}
				relay.handleRequest(packet);
			}
			break;
		case '\u0353':
			if (ticker != null) {
				ticker.handleSecondary(packet);
			}
			break;
		case '\u0354':
			if (ticker != null) {
				ticker.handlePrimary(packet);
			}
			break;
		case '\u0337':
		case '\u0339':
			if (sipHandler != null) {
				sipHandler.handleRequest(packet);
			}
			break;
		case '\u0340':
			if (sipHandler != null) {
				sipHandler.storeData(packet);
			}
			break;
		case '\u0341':
		case '\u0342': {
			Object[] listeners = valueListeners.toArray();
			for (int i = 0; i < listeners.length; i++) {
				((ValueListener) listeners[i]).onValue(packet.getType() == '\u0341' ? 7 : 8, packet);
			}
			break;
		}
		case '\u0345': {
			Object[] listeners = resolveListeners.toArray();
			for (int i = 0; i < listeners.length; i++) {
				((StateListener) listeners[i]).onStart(packet);
			}
			break;
		}
		case '\u0327':
		case '\u0328':
		case '\u0329':
		case '\u0330':
		case '\u0331':
		case '\u0332':
			for (int i = 0; i < uploadListeners.size(); i++) {
				((MessageListener) uploadListeners.get(i)).onMessage(packet);
			}
			break;
		default:
			if (debugMode) {
				ServerConfig.logError(" 没有处理的消息: " + packet);
			}
			break;
		}
	}

	private static String toHex(byte[] key) {
		if (key == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < key.length; i++) {
			sb.append(Character.forDigit((key[i] >> 4) & 0xf, 16)).append(Character.forDigit(key[i] & 0xf, 16));
		}
		return sb.toString();
	}
}
