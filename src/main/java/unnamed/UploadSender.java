package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The upload node side of UploadManager.
 * As upload sub-center (uploadenabled) it keeps the blocks uploaders send (FILE-UPLOAD-REQUEST
 * 0x0327) in its FileCache3 and answers each (0x0328, under the request's key) with the blocks it
 * holds. Once it holds the whole file it shares it (UploadManager.handleFile); with upload centers
 * (addTarget) it then sends the file on to them (0x0329), and the uploader hears
 * FileCache3.errorFive only when a center has it all (onAck); without, at once. onMissing sends
 * the centers the next block they lack.
 * As upload center (downloadenabled) it keeps the blocks sub-centers send (0x0329) and answers
 * each the same way (0x0332).
 */
final class UploadSender {
	private PacketDispatcher connection;
	private UploadManager manager;
	private FileCache3 cache = new FileCache3();
	private Vector targets = new Vector();
	// channel -> {uploader, key of its last request, file name, block count}
	private Hashtable forwards = new Hashtable();
	private Vector shared = new Vector();

	UploadSender(PacketDispatcher connection, UploadManager manager) {
		this.connection = connection;
		this.manager = manager;
	}

	/** An upload center the files kept here go on to. */
	final void addTarget(String peerId) {
		if (!targets.contains(peerId)) {
			targets.add(peerId);
		}
	}

	final void handleUpload(Packet packet) {
		ExtendedAttr block = (ExtendedAttr) packet.createPart('\u8072');
		if (block == null) {
			return;
		}
		String channel = block.getChannel();
		byte[] ack = cache.readData(block.getUrl(), block.getBlock(), packet.getName(), channel, (char) block.getStart(), block.getData());
		boolean kept = ack.length == 1 && ack[0] == FileCache3.errorFive;
		if (kept && !targets.isEmpty()) {
			forwards.put(channel, new Object[] { packet.getName(), packet.getPayload(), block.getUrl(), Integer.valueOf(block.getStart()) });
			BitSet all = new BitSet();
			all.set(0, block.getStart());
			ack = FileChunkReceiver.toBytes(all);
		}
		try {
			reply(packet, StunMessageFactory.newCharBytesMessage(connection.getCodec().toHexString(), packet.getName(), channel, ack, block.getBlock()));
		} catch (ProtocolException e) {
		}
		if (kept) {
			if (!shared.contains(channel)) {
				shared.add(channel);
				manager.handleFile(FileCache3.resolveFile(block.getUrl()), channel);
			}
			forward(channel, 0);
		}
	}

	final void handleDownload(Packet packet) {
		ExtendedAttr block = (ExtendedAttr) packet.createPart('\u8072');
		if (block == null) {
			return;
		}
		byte[] ack = cache.readData(block.getUrl(), block.getBlock(), packet.getName(), block.getChannel(), (char) block.getStart(), block.getData());
		try {
			reply(packet, StunMessageFactory.newCharBytesMessageB(connection.getCodec().toHexString(), packet.getName(), block.getChannel(), ack, block.getBlock()));
		} catch (ProtocolException e) {
		}
	}

	/** A center has the whole file: the uploader is told. */
	final void onAck(String channel) {
		Object[] upload = (Object[]) forwards.remove(channel);
		if (upload == null) {
			return;
		}
		try {
			Packet done = StunMessageFactory.newCharBytesMessage(connection.getCodec().toHexString(), (String) upload[0], channel,
					new byte[] { FileCache3.errorFive }, '\u0000');
			done.readFrom((byte[]) upload[1]);
			sendTo(connection.getSessionManager(), (String) upload[0], done);
		} catch (ProtocolException e) {
		}
	}

	/** A center holds the blocks in set: it gets the next one it lacks. */
	final void onMissing(String channel, BitSet set) {
		Object[] upload = (Object[]) forwards.get(channel);
		if (upload == null || set == null) {
			return;
		}
		int next = set.nextClearBit(0);
		if (next < ((Integer) upload[3]).intValue()) {
			forward(channel, next);
		}
	}

	private void forward(String channel, int index) {
		Object[] upload = (Object[]) forwards.get(channel);
		if (upload == null) {
			return;
		}
		String name = (String) upload[2];
		int count = ((Integer) upload[3]).intValue();
		try {
			File file = FileCache3.resolveFile(name);
			byte[] data = Task.readBlock(file, index);
			Object[] centers = targets.toArray();
			for (int i = 0; i < centers.length; i++) {
				sendTo(connection.getSessionManager(), (String) centers[i], StunMessageFactory.newExtendedMessageB(
						connection.getCodec().toHexString(), (String) centers[i], name, count, "", new byte[0], data, (char) index, channel));
			}
		} catch (IOException e) {
			ServerConfig.logError("上传：读取文件出错 " + name + " " + e.getMessage());
		} catch (ProtocolException e) {
		}
	}

	/** The answer goes back the way the request came. */
	private void reply(Packet request, Packet answer) throws ProtocolException {
		answer.readFrom(request.getPayload());
		MessageChannel channel = connection.getSessionManager().lookup(request.getSize(), request.getName());
		if (channel == null) {
			sendTo(connection.getSessionManager(), request.getName(), answer);
			return;
		}
		try {
			channel.send(answer);
		} catch (IOException e) {
		}
	}

	/**
	 * Sends on the peer session (code 1) to the peer; without one the packet is kept until the
	 * session, asked for here, comes up.
	 */
	static void sendTo(SessionManager hub, String peerId, Packet packet) {
		MessageChannel channel = hub.lookup(1, peerId);
		if (channel != null) {
			try {
				channel.send(packet);
				return;
			} catch (IOException e) {
			}
		}
		hub.getSession().storeMessage(packet, 1, peerId);
		hub.getSession().sendRequest(peerId, 1, 0L);
	}
}
