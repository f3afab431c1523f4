package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Sends source queries (a QueryRequest with a ChannelAttr of the query type, e.g. '\u8045' with
 * key "md5" and the file id as value) to the resource centre and gives the answer to the
 * callback: an ObjectEvent whose source is the list of PeerInfo bytes found. The channel to the
 * centre and the ids for the message header are set by the code that connects to it; until then
 * no query is sent.
 */
public final class QueryClient {
	private static QueryClient instance;
	private PacketDispatcher context;
	private MessageChannel channel;
	private String localId;
	private String centreId;
	/** callback to the key its answer comes with */
	private Hashtable pending = new Hashtable();

	/** The client of the first dispatcher given. */
	public static synchronized QueryClient getInstance(PacketDispatcher context) {
		if (instance == null)
			instance = new QueryClient(context);
		return instance;
	}

	private QueryClient(PacketDispatcher context) {
		this.context = context;
	}

	/** The answers come back through the context of the node whose channel this is. */
	public final synchronized void setChannel(MessageChannel channel, PacketDispatcher context, String localId, String centreId) {
		this.channel = channel;
		this.context = context;
		this.localId = localId;
		this.centreId = centreId;
	}

	/**
	 * Asks for sources; count is the most the caller wants (the centre decides how many it
	 * returns, the rest are dropped here).
	 */
	public final synchronized void query(String to, final char type, String key, String value, final int count, final ResultListener2 callback) {
		if (channel == null)
			return;
		try {
			QueryRequest request = new QueryRequest();
			ChannelAttr attr = new ChannelAttr(type);
			attr.setKey(key);
			attr.setValue(value);
			attr.setMatchType('d');
			request.addAttribute(attr);
			PeerInfo me = context.getSessionManager() != null ? context.getSessionManager().getPeer() : null;
			if (me != null) {
				PeerInfoAttribute2 peer = new PeerInfoAttribute2();
				peer.setPeerInfo(me);
				request.addAttribute(peer);
			}
			StunMessageFactory.appendStrings(localId, to != null ? to : centreId, request);
			final byte[] k = HashKey.getInstance().generate();
			request.setKey(k);
			if (callback != null) {
				pending.put(callback, k);
				context.putResultCallback(k, new ResultListener2() {
					public void onResult(ObjectEvent event) {
						Packet answer = (Packet) event.getSource();
						ListAttr list = (ListAttr) answer.createPart('\u8052');
						ArrayList found = list != null && list.getPeers() != null ? list.getPeers() : new ArrayList();
						ArrayList result = new ArrayList(found.subList(0, Math.min(count, found.size())));
						callback.onResult(new ObjectEvent(result));
					}
				});
			}
			channel.send(request);
		} catch (ConnectionException e) {
		} catch (IOException e) {
		}
	}

	/** No more answers are wanted for the callback. */
	public final synchronized void cancel(ResultListener2 callback) {
		byte[] k = (byte[]) pending.remove(callback);
		if (k != null)
			context.removeResultCallback(k);
	}
}
