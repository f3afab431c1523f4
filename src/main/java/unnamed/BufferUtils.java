package unnamed;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Recycles byte buffers by capacity: allocate hands out a released buffer of the same size when
 * there is one, release gives a buffer back for reuse. At most MAX_POOLED are kept per size.
 */
public final class BufferUtils {
	private static final int MAX_POOLED = 64;
	private static final Map pools = new ConcurrentHashMap();

	private BufferUtils() {
	}

	public static ByteBuffer allocate(int size) {
		ConcurrentLinkedQueue pool = (ConcurrentLinkedQueue) pools.get(Integer.valueOf(size));
		ByteBuffer buf = pool == null ? null : (ByteBuffer) pool.poll();
		if (buf == null) {
			buf = ByteBuffer.allocate(size);
		}
		buf.clear();
		return buf;
	}

	public static void release(ByteBuffer buf) {
		if (buf == null) {
			return;
		}
		Integer size = Integer.valueOf(buf.capacity());
		ConcurrentLinkedQueue pool = (ConcurrentLinkedQueue) pools.get(size);
		if (pool == null) {
			pools.putIfAbsent(size, new ConcurrentLinkedQueue());
			pool = (ConcurrentLinkedQueue) pools.get(size);
		}
		if (pool.size() < MAX_POOLED) {
			buf.clear();
			pool.offer(buf);
		}
	}
}
