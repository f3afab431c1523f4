package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.zip.CRC32;

/**
 * Passes the live channels kept in BlockRouter on to the peers that take them from this one: a
 * speed request (0x0358) is answered with the upload speed and the last chunk kept; a start
 * request (0x0313) with the channel header, the kept chunks from the start index on, and then
 * every new chunk as BlockRouter gets it.
 */
final class LiveRelay {

	/** Upload speed offered for a channel kept here; the taker wants more than 30. */
	private static int UPLOAD_SPEED = 100;
	private SessionManager sessions;
	/** One {task id, peer id, channel kind, channel name, int[]{last sequence sent}} per taker. */
	private ArrayList takers = new ArrayList();
	private CRC32 crc = new CRC32();

	LiveRelay(SessionManager sessions) {
		this.sessions = sessions;
		BlockRouter.getInstance().addRelay(this);
	}

	final void handleRequest(Packet packet) {
		String peer = packet.getName();
		boolean start = packet.getType() == '\u0313';
		LiveStartAttribute startAttr = (LiveStartAttribute) packet.createPart('\u8084');
		String name = start ? startAttr.getFileName().trim() : ((LiveSpeedAttribute) packet.createPart('\u8082')).getValue().trim();
		String taskId = name.replaceFirst(":", "");
		try {
			synchronized (BlockRouter.getInstance()) {
				Object[] channel = BlockRouter.getInstance().getChannel(taskId);
				ArrayList chunks = channel == null ? new ArrayList() : (ArrayList) channel[1];
				int last = chunks.isEmpty() ? 0 : ((Integer) ((Object[]) chunks.get(chunks.size() - 1))[0]).intValue();
				if (!start) {
					send(packet.getSize(), peer, StunMessageFactory.newIntPairMessage(name, channel == null ? 0 : UPLOAD_SPEED, last, sessions.getHandlerName(), peer));
					return;
				}
				if (channel == null) {
					return;
				}
				send(packet.getSize(), peer, StunMessageFactory.newBytesMessageB(name, sessions.getHandlerName(), peer, (byte[]) channel[0]));
				Object[] taker = new Object[] { taskId, peer, Integer.valueOf(packet.getSize()), name, new int[] { startAttr.getStartTime() - 1 } };
				synchronized (takers) {
					for (int i = takers.size() - 1; i >= 0; i--) {
						Object[] t = (Object[]) takers.get(i);
						if (t[0].equals(taskId) && t[1].equals(peer)) {
							takers.remove(i);
						}
					}
					takers.add(taker);
				}
				for (int i = 0; i < chunks.size(); i++) {
					Object[] chunk = (Object[]) chunks.get(i);
					pass(taker, ((Integer) chunk[0]).intValue(), (byte[]) chunk[1]);
				}
			}
		} catch (ConnectionException e) {
		}
	}

	/** A new chunk of a channel: sent to every peer taking it. */
	final void onBlock(String taskId, int sequence, byte[] payload) {
		Object[] all;
		synchronized (takers) {
			all = takers.toArray();
		}
		for (int i = 0; i < all.length; i++) {
			Object[] taker = (Object[]) all[i];
			if (taker[0].equals(taskId) && !pass(taker, sequence, payload)) {
				synchronized (takers) {
					takers.remove(taker);
				}
			}
		}
	}

	/** The peers taking the channel: the last chunk sent and the length of their session's send queue. */
	final void listTakers(Object taskId, StringBuffer text) {
		Object[] all;
		synchronized (takers) {
			all = takers.toArray();
		}
		for (int i = 0; i < all.length; i++) {
			Object[] taker = (Object[]) all[i];
			if (taker[0].equals(taskId)) {
				MessageChannel channel = sessions.lookup(((Integer) taker[2]).intValue(), (String) taker[1]);
				int queued = channel instanceof NetSession ? ((NetSession) channel).queueSize()
						: channel instanceof UdpPeerChannel ? ((UdpPeerChannel) channel).queueSize() : 0;
				text.append("  ").append(taker[1]).append("  已发送: ").append(((int[]) taker[4])[0]).append("  发送队列长度: ").append(queued).append('\n');
			}
		}
	}

	/** Sends a chunk the taker has not had yet; false once the taker can't be reached. */
	private boolean pass(Object[] taker, int sequence, byte[] payload) {
		int[] sent = (int[]) taker[4];
		if (sequence <= sent[0]) {
			return true;
		}
		sent[0] = sequence;
		long checksum;
		synchronized (crc) {
			crc.update(payload);
			checksum = crc.getValue();
			crc.reset();
		}
		try {
			// the transports take only messages that name their sender
			return send(((Integer) taker[2]).intValue(), (String) taker[1], StunMessageFactory.appendStrings(sessions.getHandlerName(),
					(String) taker[1], StunMessageFactory.newBufferBytesMessage(sequence, (String) taker[3], ByteBuffer.wrap(payload),
							ServerConfig.longToBytes(checksum))));
		} catch (ConnectionException e) {
			return false;
		}
	}

	/** Sends on the peer's session, as FileReadTask.deliver does. */
	private boolean send(int kind, String peer, Packet data) {
		MessageChannel channel;
		if ((channel = sessions.lookup(kind, peer)) != null) {
			try {
				channel.send(data);
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}
}
