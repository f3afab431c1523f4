package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;

/**
 * Keeps the latest chunks of each live channel received here (by task id), with the channel's
 * header, so they can be passed on to the peers that take the channel from this one.
 */
final class BlockRouter {

	private static BlockRouter instance;
	/** Chunks kept per channel. */
	private static int KEEP = 64;
	private Hashtable channels = new Hashtable();
	private ArrayList relays = new ArrayList();

	private BlockRouter() {
	}

	static synchronized BlockRouter getInstance() {
		if (instance == null) {
			instance = new BlockRouter();
		}
		return instance;
	}

	final synchronized void dispatch(String taskId, byte[] header, int sequence, byte[] payload, int next) {
		Object[] channel = (Object[]) channels.get(taskId);
		if (channel == null) {
			channel = new Object[] { header, new LinkedList() };
			channels.put(taskId, channel);
		}
		LinkedList chunks = (LinkedList) channel[1];
		chunks.add(new Object[] { Integer.valueOf(sequence), payload });
		while (chunks.size() > KEEP) {
			chunks.removeFirst();
		}
		for (int i = 0; i < relays.size(); i++) {
			((LiveRelay) relays.get(i)).onBlock(taskId, sequence, payload);
		}
	}

	final synchronized void addRelay(LiveRelay relay) {
		relays.add(relay);
	}

	final synchronized void remove(String taskId) {
		channels.remove(taskId);
	}

	/** The ids of the channels that have chunks here. */
	final synchronized ArrayList getBlocks() {
		return new ArrayList(channels.keySet());
	}

	/**
	 * One line per channel kept here (captured or taken from a source) with the number of its
	 * kept chunks, each followed by the peers taking it and the length of their send queues.
	 */
	final synchronized String listQueues() {
		StringBuffer text = new StringBuffer();
		Object[] ids = channels.keySet().toArray();
		for (int i = 0; i < ids.length; i++) {
			text.append(ids[i]).append("  队列长度: ").append(((LinkedList) ((Object[]) channels.get(ids[i]))[1]).size()).append('\n');
			for (int j = 0; j < relays.size(); j++) {
				((LiveRelay) relays.get(j)).listTakers(ids[i], text);
			}
		}
		return text.toString();
	}

	/** The header and the kept chunks ({Integer sequence, byte[] payload}) of a channel. */
	final synchronized Object[] getChannel(String taskId) {
		Object[] channel = (Object[]) channels.get(taskId);
		if (channel == null) {
			return null;
		}
		return new Object[] { channel[0], new ArrayList((LinkedList) channel[1]) };
	}
}
