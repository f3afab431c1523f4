package unnamed;

import java.nio.ByteBuffer;

public final class DistributeResponseAttribute extends Attribute {

	private String[] values;

	private char code;

	private String name;

	private byte[] payload = null;

	public DistributeResponseAttribute(String name, char code, String[] values) {
		super('\u8076');
		this.name = name;
		this.code = code;
		this.values = values;
		payload = ServerConfig.serialize(values);
	}

	public DistributeResponseAttribute() {
		super('\u8076');
	}

	@Override
	public final char getDataLength() {
		return (char) (FileRecord.nameLength + 2 + payload.length);
	}

	public final String getFileId() {
		return name;
	}

	public final int getCode() {
		return this.code;
	}

	public final String[] getValues() {
		return values;
	}

	@Override
	public final byte[] toBytes() {
		final char type = getType();
		byte[] bytes = new byte[4 + this.getDataLength()];
		bytes[0] = (byte) (type >> 8);
		bytes[1] = (byte) (type);
		bytes[2] = (byte) (this.getDataLength() >> 8);
		bytes[3] = (byte) (this.getDataLength());
		System.arraycopy(name.getBytes(), 0, bytes, 4, FileRecord.nameLength);
		int offset = 4 + FileRecord.nameLength;
		bytes[offset++] = (byte) (this.code >> 8);
		bytes[offset++] = (byte) (this.code);
		System.arraycopy(payload, 0, bytes, offset, payload.length);
		return bytes;
	}

	@Override
	public final ByteBuffer writeTo(ByteBuffer buff) {
		final char type = getType();
		buff.put((byte) (type >> 8));
		buff.put((byte) (type));
		buff.put((byte) (this.getDataLength() >> 8));
		buff.put((byte) (this.getDataLength()));
		buff.put(name.getBytes());
		buff.put((byte) (this.code >> 8));
		buff.put((byte) (this.code));
		buff.put(payload);
		return buff;
	}

	@Override
	public final String getName() {
		return "DistributeResponseAttribute";
	}

	@Override
	public final void parse(byte[] bytes, char offset, char dataLength) {
		char pos = offset;
		byte[] temp = new byte[FileRecord.nameLength];
		System.arraycopy(bytes, pos, temp, 0, FileRecord.nameLength);
		name = new String(temp);
		pos += FileRecord.nameLength;
		this.code = (char) (bytes[pos++] << 8 | bytes[pos++] & 0xff);
		payload = new byte[dataLength - FileRecord.nameLength - 2];
		System.arraycopy(bytes, pos, payload, 0, payload.length);
		values = (String[]) ServerConfig.deserialize(payload);
	}

	@Override
	public final void read(ByteBuffer buff, char dataLength) {
		byte[] temp = new byte[FileRecord.nameLength];
		buff.get(temp);
		name = new String(temp);
		this.code = (char) (buff.get() << 8 | buff.get() & 0xff);
		payload = new byte[dataLength - FileRecord.nameLength - 2];
		buff.get(payload);
		values = (String[]) ServerConfig.deserialize(payload);
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == null || !(obj instanceof DistributeResponseAttribute)) {
			return false;
		}
		DistributeResponseAttribute classInstance = (DistributeResponseAttribute) obj;
		if (classInstance.name.equals(name) && classInstance.code == code) {
			return true;
		}
		return false;
	}

}
