package unnamed;

/**
 * Timing of a live chunk. A chunk's payload starts with its start time and its length, in
 * seconds, as two big-endian floats, followed by the media data (the layout the capture
 * client writes).
 */
final class BlockHasher {

	private BlockHasher() {
	}

	static float getLength(byte[] payload) {
		if (payload == null || payload.length < 8) {
			return 0;
		}
		return readFloat(payload, 4);
	}

	static float getEndPosition(byte[] payload) {
		if (payload == null || payload.length < 8) {
			return 0;
		}
		return readFloat(payload, 0) + readFloat(payload, 4);
	}

	private static float readFloat(byte[] b, int pos) {
		int bits = ((b[pos] & 0xff) << 24) | ((b[pos + 1] & 0xff) << 16) | ((b[pos + 2] & 0xff) << 8)
				| (b[pos + 3] & 0xff);
		return Float.intBitsToFloat(bits);
	}
}
