package unnamed;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Publishes the records of the files this node shares (FileRecord bytes) to the resource centre
 * with a PUBLISH message (0x0203), which the centre files under the peer (ConfigStore.register).
 * The channel to the centre and the ids used in the message header are set by the code that
 * connects to it; until then nothing is sent.
 */
public final class SharePublisher {
	private static SharePublisher instance;
	private MessageChannel channel;
	private String localId;
	private String centreId;
	private PeerInfo peer;

	public static synchronized SharePublisher getInstance() {
		if (instance == null)
			instance = new SharePublisher();
		return instance;
	}

	private SharePublisher() {
	}

	public final synchronized void setChannel(MessageChannel channel, PeerInfo peer, String localId, String centreId) {
		this.channel = channel;
		this.peer = peer;
		this.localId = localId;
		this.centreId = centreId;
	}

	/** Tells the centre of the peer, with the records it holds. */
	public final void announce(PeerInfo peer, ArrayList records) {
		publish(peer, records, 0);
	}

	/**
	 * Sends the records of the peer to the centre. The message carries no mode: announce (0) and
	 * publish (1) send the same.
	 */
	public final synchronized void publish(PeerInfo peer, ArrayList records, int mode) {
		if (channel == null || peer == null)
			return;
		try {
			channel.send(StunMessageFactory.newSessionListMessage(peer, records, localId, centreId));
		} catch (ConnectionException e) {
		} catch (IOException e) {
		}
	}

	/** Publishes the record of one shared file again. */
	public final void publish(String id) {
		FileRecord r = Md5Util.getInstance().findRecord(id);
		if (r == null)
			return;
		ArrayList list = new ArrayList();
		list.add(r.toBytes());
		publish(peer, list, 1);
	}

	/** Publishes the records of all shared files again. */
	public final void refresh() {
		publish(peer, Md5Util.getInstance().getKeys(), 1);
	}
}
