package unnamed;

public final class Crc16 {

	/**
	 * table for crc16 usage.
	 */
	private static short[] crc_table = new short[256];

	static {
		short i, j, v;
		for (i = 0; i < 256; i++) {
			v = i;
			for (j = 0; j < 8; j++) {
				if ((v & 1) == 1) {
					v = (short) ((v >>> 1) ^ 0xEDB88320);
				} else {
					v = (short) (v >>> 1);
				}
				crc_table[i] = v;
			}
		}
	}

	/**
	 * calculate a byte array's check sum.
	 * 
	 * @param input
	 *            source byte array
	 * @param beginIndex
	 *            first byte to include
	 * @param length
	 *            number of bytes to include
	 * @return check sum, low byte first
	 */
	public static byte[] checksum(byte[] input, int beginIndex, int length) {
		int crc = 0xffff;
		int idx = beginIndex;
		int len = length;
		int crc_in = len;
		while (crc_in-- > 0) {
			int tbl_idx;
			tbl_idx = (crc ^ input[idx++]) & 0xff;
			crc >>>= 8;
			crc = (crc_table[tbl_idx] & 0xffff) ^ crc;
		}

		crc = (short) (((short) ~crc) & 0xffff);
		byte[] size = new byte[2];
		size[0] = (byte) (0xff & crc);
		size[1] = (byte) ((0xff00 & crc) >> 8);
		return size;
	}
}
