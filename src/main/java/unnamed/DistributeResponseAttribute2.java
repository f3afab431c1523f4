package unnamed;

import java.nio.ByteBuffer;

public final class DistributeResponseAttribute2 extends Attribute {
	private String fileId;
	private String filePath;
	private String[] taskIds;
	private byte[] payload = null;

	public DistributeResponseAttribute2(String fileId, String filePath, String[] taskIds) {
		super('耐');
		this.fileId = fileId;
		this.filePath = filePath;
		this.taskIds = taskIds;
		this.payload = ServerConfig.serialize(taskIds);
	}

	public DistributeResponseAttribute2() {
		super('耐');
	}

	@Override
	public final char getDataLength() {
		return (char) (FileRecord.nameLength + 255 + this.payload.length);
	}

	public final String getFileId() {
		return this.fileId;
	}

	public final String getFilePath() {
		return this.filePath;
	}

	public final String[] getTaskIds() {
		return this.taskIds;
	}

	@Override
	public final byte[] toBytes() {
		char type = this.getType();
		byte[] bytes;
		(bytes = new byte[4 + this.getDataLength()])[0] = (byte) (type >> 8);
		bytes[1] = (byte) type;
		bytes[2] = (byte) (this.getDataLength() >> 8);
		bytes[3] = (byte) this.getDataLength();
		System.arraycopy(this.fileId.getBytes(), 0, bytes, 4, FileRecord.nameLength);
		int offset = 4 + FileRecord.nameLength;
		byte[] pathBytes;
		System.arraycopy(pathBytes = this.filePath.getBytes(), 0, bytes, offset, pathBytes.length);
		offset += 255;
		System.arraycopy(this.payload, 0, bytes, offset, this.payload.length);
		return bytes;
	}

	@Override
	public final ByteBuffer writeTo(ByteBuffer buffer) {
		char type = this.getType();
		buffer.put((byte) (type >> 8));
		buffer.put((byte) type);
		buffer.put((byte) (this.getDataLength() >> 8));
		buffer.put((byte) this.getDataLength());
		buffer.put(this.fileId.getBytes());
		putText(buffer, this.filePath, 255);
		buffer.put(this.payload);
		return buffer;
	}

	@Override
	public final String getName() {
		return "DistributeResponseFileExitsAttribute";
	}

	@Override
	public final void parse(byte[] data, char offset, char length) {
		byte[] field = new byte[FileRecord.nameLength];
		System.arraycopy(data, offset, field, 0, FileRecord.nameLength);
		this.fileId = new String(field);
		offset = (char) (offset + FileRecord.nameLength);
		field = new byte[255];
		System.arraycopy(data, offset, field, 0, 255);
		this.filePath = (new String(field)).trim();
		offset = (char) (offset + 255);
		this.payload = new byte[length - FileRecord.nameLength - 255];
		System.arraycopy(data, offset, this.payload, 0, this.payload.length);
		this.taskIds = (String[]) ServerConfig.deserialize(this.payload);
	}

	@Override
	public final void read(ByteBuffer buffer, char length) {
		byte[] field = new byte[FileRecord.nameLength];
		buffer.get(field);
		this.fileId = new String(field);
		field = new byte[255];
		buffer.get(field);
		this.filePath = (new String(field)).trim();
		this.payload = new byte[length - FileRecord.nameLength - 255];
		buffer.get(this.payload);
		this.taskIds = (String[]) ServerConfig.deserialize(this.payload);
	}

	@Override
	public final boolean equals(Object other) {
		if (other != null && other instanceof DistributeResponseAttribute2) {
			DistributeResponseAttribute2 that;
			if ((that = (DistributeResponseAttribute2) other).fileId.equals(this.fileId) && that.filePath.equals(this.filePath)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
