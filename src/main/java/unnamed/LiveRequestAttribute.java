/*
 * Attribute whose value is a 4-byte session key followed by a subject field of
 * FileRecord.nameLength bytes. toBytes and writeTo emit a 2-byte type and a 2-byte length header
 * and then the value; parse and read decode the same layout.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * 直播请求属性，属性值由会话键和名称组成
 * 
 */
public final class LiveRequestAttribute extends Attribute {

	public LiveRequestAttribute() {
		super('\u8061');
	}

	private int sessionKey;

	private String subject;

	/**
	 * 返回属性值的长度：保存对象二进制信息的字节长度
	 * 
	 * @return char
	 */
	public final char getDataLength() {
		// The length excludes the 4 header bytes, so the full attribute takes 8 + nameLength
		// bytes.
		return (char) (FileRecord.nameLength + 4);
	}

	/**
	 * 将属性的信息转换为字节数组
	 * 
	 * @return byte[]
	 */
	public final byte[] toBytes() {
		int index = 0;

		char type = this.getType();
		byte[] data = new byte[4 + this.getDataLength()];

		data[index++] = (byte) ((type) >> 8);
		data[index++] = (byte) (type);
		data[index++] = (byte) (this.getDataLength() >> 8);
		data[index++] = (byte) (this.getDataLength());

		System.arraycopy(ServerConfig.intToBytes(sessionKey), 0, data, index, 4);
		index += 4;

		// Copies exactly nameLength bytes, so the subject's encoded bytes must be at least that
		// long.
		System.arraycopy(subject.getBytes(), 0, data, index, FileRecord.nameLength);

		return data;
	}

	/**
	 * 将属性的信息增加到字节缓存中
	 * 
	 * @param target
	 *            ByteBuffer
	 * @return ByteBuffer
	 */
	public final ByteBuffer writeTo(final ByteBuffer target) {
		char type = this.getType();
		target.put((byte) ((type) >> 8));
		target.put((byte) (type));
		target.put((byte) (this.getDataLength() >> 8));
		target.put((byte) (this.getDataLength()));

		target.put(ServerConfig.intToBytes(sessionKey));

		// Writes all of the subject's encoded bytes, so the output matches the length header only
		// when that count equals nameLength.
		target.put(subject.getBytes());
		return target;
	}

	/**
	 * 返回属性名称
	 * 
	 * @return String
	 */
	public final String getName() {
		return "LiveRequestAttribute";
	}

	/**
	 * 在指定位置开始，使用bytes字节数据解析属性对象的二进制数据
	 * 
	 * @param bytes
	 *            byte[]
	 * @param pos
	 *            char
	 * @param length
	 *            char
	 */
	public final void parse(final byte[] bytes, final char pos, final char length) {
		char index = pos;
		byte[] temp = new byte[4];
		System.arraycopy(bytes, index, temp, 0, temp.length);
		sessionKey = ServerConfig.bytesToInt(temp);

		index += 4;

		temp = new byte[FileRecord.nameLength];
		System.arraycopy(bytes, index, temp, 0, temp.length);
		// Decoded with the platform default charset; any padding bytes in the field stay in the
		// string.
		subject = new String(temp);
	}

	/**
	 * 从缓存中读取属性值，类似于parse(byte[],char,char)
	 * 
	 * @param buffer
	 *            ByteBuffer
	 * @param lengthRemaining
	 *            char
	 */
	public final void read(final ByteBuffer buffer, final char lengthRemaining) {
		byte[] temp = new byte[4];
		buffer.get(temp);
		sessionKey = ServerConfig.bytesToInt(temp);

		temp = new byte[FileRecord.nameLength];
		buffer.get(temp);
		subject = new String(temp);
	}

	public final boolean equals(final Object o) {
		if (o == null || !(o instanceof LiveRequestAttribute)) {
			return false;
		}

		LiveRequestAttribute that = (LiveRequestAttribute) o;
		// Two attributes are equal only when both the session key and the subject match.
		if (this.sessionKey == that.sessionKey
				&& that.subject.equals(subject)) {
			return true;
		}

		return false;
	}

}
