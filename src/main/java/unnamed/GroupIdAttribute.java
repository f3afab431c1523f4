/*
 * Attribute carrying a group id as a fixed 34-byte value, the length of the sample string below.
 * parse and read fill a 34-byte buffer, zero-padded when less is available, while toBytes and
 * writeTo always emit a 4-byte header (type, then length, both big-endian) followed by exactly 34
 * value bytes.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class GroupIdAttribute extends Attribute {
	private String groupId = null;
	private static int groupIdLength = "31E715F9BD5D4373A419D539AE30259F03".length();

	public GroupIdAttribute() {
		super('\u8032');
	}

	@Override
	public final void parse(byte[] data, char valueOffset, char valueLength) {
		byte[] buf = new byte[groupIdLength];
		int len = Math.min(valueLength, groupIdLength);
		// Bounds the copy by the value length, 34 and the bytes left after valueOffset, so short
		// input leaves trailing zero bytes in the string.
		len = Math.min(len, Math.max(0, data.length - valueOffset));
		System.arraycopy(data, valueOffset, buf, 0, len);
		groupId = new String(buf);
	}

	@Override
	public final void read(ByteBuffer data, char valueLength) {
		byte[] buf = new byte[groupIdLength];
		int len = Math.min(Math.min(valueLength, groupIdLength), data.remaining());
		data.get(buf, 0, len);
		// Skips any value bytes past the first 34 so the buffer ends up after the whole attribute,
		// limited to what remains.
		int skip = Math.min(valueLength - len, data.remaining());
		if (skip > 0) {
			data.position(data.position() + skip);
		}
		groupId = new String(buf);
	}

	public final void setGroupId(String id) {
		this.groupId = id;
	}

	public final String getGroupId() {
		return groupId;
	}

	@Override
	public final byte[] toBytes() {
		char type = this.getType();
		int len = groupIdLength;

		// For example 4 + 34 gives a 38-byte array whose length bytes are 0x00 and 0x22; a longer
		// id is cut to 34 bytes and a shorter one stays zero-padded.
		byte[] data = new byte[4 + (char) len];

		// type
		data[0] =  (byte) (type >> 8);//高字节
		data[1] = (byte) type;
		// length
		data[2] = (byte) ((char) len >> 8);//高字节
		data[3] = ((byte) (char) len);
		// data
		byte[] value = this.groupId.getBytes();
		System.arraycopy(value, 0, data, 4, Math.min(value.length, len));
		return data;
	}

	@Override
	public final ByteBuffer writeTo(ByteBuffer data) {
		// type
		char type = this.getType();
		data.put((byte) (type >> 8));
		data.put((byte) type);
		int len = groupIdLength;
		data.put((byte) ((char) len >> 8));
		data.put((byte) (char) len);
		// The value takes exactly len bytes, zero-padded, whatever groupId's byte length is.
		putText(data, this.groupId, len);
		return data;
	}

	@Override
	public final char getDataLength() {
		return (char) groupIdLength;
	}

	@Override
	public final String getName() {
		return "GroupId Attribute";
	}

	@Override
	public final boolean equals(Object other) {
		if (other != null && other instanceof GroupIdAttribute) {
			GroupIdAttribute attribute = (GroupIdAttribute) other;
			// Equality compares only the group id strings.
			return this.groupId.equals(attribute.groupId);
		} else {
			return false;
		}
	}
}
