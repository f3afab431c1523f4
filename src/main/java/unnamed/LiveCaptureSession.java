package unnamed;

/**
 * The live session of a capture source (App keeps it under the source's name). The capture
 * client gives it every packet it cuts from the capture stream: ".SNS", a two-byte length, then
 * the chunk (start time and length as two floats, then the media). Each chunk becomes the next
 * chunk of the channel the source captures now, kept in BlockRouter under the channel's id
 * without its colon (as peers ask for it), with the header the client gives; LiveRelay passes it
 * on to the peers that take the channel.
 */
final class LiveCaptureSession implements SessionHandler3 {

	private SourceProvider source;
	private int sequence = 0;

	LiveCaptureSession(SourceProvider source) {
		this.source = source;
	}

	public void setKeys(byte[] packet, byte[] header, String channelName) {
		String id = getId();
		if (id == null) {
			return;
		}
		byte[] payload = new byte[packet.length - 6];
		System.arraycopy(packet, 6, payload, 0, payload.length);
		sequence++;
		BlockRouter.getInstance().dispatch(id.replaceFirst(":", ""), header, sequence, payload, sequence + 1);
	}

	/** The id ("md5:" and the hash) of the channel captured now, or null before one is reported. */
	public String getId() {
		MediaSource current = source.getCurrentFile();
		return current == null ? null : current.getMd5();
	}

	/** Whether this session carries the channel of that id (with or without its colon). */
	public boolean hasSession(String channel) {
		String id = getId();
		return id != null && (id.equals(channel) || id.replaceFirst(":", "").equals(channel));
	}

	/** The channel's chunks are no longer kept. */
	public void close() {
		String id = getId();
		if (id != null) {
			BlockRouter.getInstance().remove(id.replaceFirst(":", ""));
		}
	}
}
