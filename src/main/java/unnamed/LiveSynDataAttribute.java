/*
 * Carries attribute type 0x8068 with a payload of a fixed tag of FileRecord.nameLength bytes, a
 * 4-byte int value built by ServerConfig.intToBytes, then a variable data array. parse and read
 * work out the data size from the length field, and two instances are equal when tag and value
 * match; data is ignored.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * <p>Title: 内网直播的同步数据属性</p>
 *
 */

public final class LiveSynDataAttribute extends Attribute {

	/** The tag. */
	private String tag;

	/** The value. */
	private int value;

	/** The data. */
	private byte[] data = null;

	/**
	 * Instantiates a new live syn data attribute.
	 */
	public LiveSynDataAttribute() {
		super((char)0x8068);
	}

	/** {@inheritDoc} */
	@Override
	public char getDataLength() {
		// data starts out null, so this only works once data has been set by parse or read; with a
		// 10-byte data array the result is nameLength + 14.
		return (char)(FileRecord.nameLength + 4 + data.length);
	}

	/** {@inheritDoc} */
	@Override
	public byte[] toBytes() {
		// Any exception, such as a null tag or data or a tag shorter than nameLength, makes this
		// return null rather than a partial array.
		try {

			char type = getType();
			byte[] b = new byte[4 + this.getDataLength()];

			b[0] = (byte)(type >> 8);
			b[1] = (byte)(type);

			b[2] = (byte)(this.getDataLength() >> 8);
			b[3] = (byte)(this.getDataLength());

			System.arraycopy(tag.getBytes(), 0, b, 4, FileRecord.nameLength);

			// The value starts right after the fixed tag field, and the data follows 4 bytes
			// later.
			int index = 4 + FileRecord.nameLength;
			byte idataArr[] = ServerConfig.intToBytes(value);
			System.arraycopy(idataArr, 0, b, index, 4);

			index = index + 4;
			System.arraycopy(data, 0, b, index, data.length);

			return b;
		} catch (Exception e) {
			return null;
		}

	}

	/** {@inheritDoc} */
	@Override
	public ByteBuffer writeTo(ByteBuffer buffer) {


		char type = getType();

		buffer.put((byte)(type >> 8));
		buffer.put((byte)(type));

		buffer.put((byte)(this.getDataLength() >> 8));
		buffer.put((byte)(this.getDataLength()));

		buffer.put(tag.getBytes());

		byte idataArr[] = ServerConfig.intToBytes(value);
		buffer.put(idataArr);

		buffer.put(data);

		return buffer;
	}

	/** {@inheritDoc} */
	@Override
	public String getName() {
		return "LiveSynDataAttribute";
	}

	/** {@inheritDoc} */
	@Override
	public void parse(byte[] src, char index, char dataLength) {
		byte[] buf = new byte[FileRecord.nameLength];
		System.arraycopy(src, index, buf, 0, FileRecord.nameLength);
		// index is a char, so each step is cast back to char.
		index = (char)(index + FileRecord.nameLength);
		this.tag = new String(buf);

		buf = new byte[4];
		System.arraycopy(src, index, buf, 0, 4);
		index = (char)(index + 4);
		value = ServerConfig.bytesToInt(buf);

		// The data array is whatever remains after the tag and the value: when dataLength is
		// nameLength + 4 + 10, it gets 10 bytes.
		this.data = new byte[dataLength - FileRecord.nameLength - 4];
		System.arraycopy(src, index, this.data, 0, this.data.length);

	}

	/** {@inheritDoc} */
	@Override
	public void read(ByteBuffer buffer, char dataLength) {
		byte[] buf = new byte[FileRecord.nameLength];
		buffer.get(buf);
		this.tag = new String(buf);

		buf = new byte[4];
		buffer.get(buf);
		value = ServerConfig.bytesToInt(buf);

		// A dataLength smaller than nameLength + 4 gives a negative size here, and the array
		// creation then throws.
		this.data = new byte[dataLength - FileRecord.nameLength - 4];
		buffer.get(this.data);
	}

	/** {@inheritDoc} */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof LiveSynDataAttribute)) {
			return false;
		} else {
			LiveSynDataAttribute lsp = (LiveSynDataAttribute)obj;
			if (lsp.tag.equals(tag) && lsp.value == value) {
				return true;
			} else {
				return false;
			}
		}
	}



}
