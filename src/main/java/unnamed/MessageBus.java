package unnamed;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Tells the nodes of the local network that a file is in the local cache: the record of the file
 * goes out in a PUBLISH message over the channel set by the code that opens the local network
 * channel; until then nothing is sent.
 */
public final class MessageBus {
	private static MessageBus instance;
	private MessageChannel channel;
	private String localId;
	private PeerInfo peer;

	public static synchronized MessageBus getInstance() {
		if (instance == null)
			instance = new MessageBus();
		return instance;
	}

	private MessageBus() {
	}

	public final synchronized void setChannel(MessageChannel channel, PeerInfo peer, String localId) {
		this.channel = channel;
		this.peer = peer;
		this.localId = localId;
	}

	/** Sends the record of the shared file with the id. */
	public final synchronized void send(String id) {
		FileRecord record = Md5Util.getInstance().findRecord(id);
		if (channel == null || peer == null || record == null)
			return;
		ArrayList list = new ArrayList();
		list.add(record.toBytes());
		try {
			channel.send(StunMessageFactory.newSessionListMessage(peer, list, localId, ""));
		} catch (ConnectionException e) {
		} catch (IOException e) {
		}
	}
}
