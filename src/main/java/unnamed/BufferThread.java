package unnamed;

import java.nio.ByteBuffer;

/**
 * A pool thread that owns one reusable buffer, so sessions can encode and decode packets on it
 * without allocating.
 */
final class BufferThread extends Thread implements BufferEncodable {
	/**
	 * Large enough for a whole datagram or one framed packet with its HTTP header.
	 */
	static final int BUFFER_SIZE = 70000;

	private final ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);

	BufferThread(ThreadGroup group, Runnable r, String name) {
		super(group, r, name);
	}

	@Override
	public final ByteBuffer toByteBuffer() {
		return buffer;
	}
}
