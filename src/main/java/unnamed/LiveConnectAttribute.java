/*
 * Carries a name for attribute type 0x8080 as a fixed field of FileRecord.nameLength bytes.
 * toBytes and writeTo emit a 2-byte big-endian type, a 2-byte length, then the name bytes; parse
 * and read take back exactly nameLength bytes and decode them with the platform charset. Two
 * instances are equal when their names match.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * <p>Title: 直播连接属性</p>
 *
 */
public final class LiveConnectAttribute extends Attribute {

  /** The name. */
  private String name;

  /**
   * 重载构造方法 兼顾内网
   *
   * @param name 属性
   */
  public LiveConnectAttribute(String name) {
	super((char)0x8080);
	this.name = name;
  }

  /** 构造方法 */
  public LiveConnectAttribute() {
	// The name stays null until parse or read fills it, and toBytes, writeTo and equals all need
	// it set.
	super((char)0x8080);
  }

  @Override
  public char getDataLength() {
	return (char) FileRecord.nameLength;
  }

  /**
   * Gets the name4.
   *
   * @return the name4
   */
  public String getName4() {
	return this.name;
  }

  @Override
  public byte[] toBytes() {
	char type = getType();

	// The array is the 4-byte header plus nameLength bytes.
	byte b[] = new byte[4 + this.getDataLength()];

	b[0] = (byte)(type >> 8);
	b[1] = (byte)(type);

	b[2] = (byte)(this.getDataLength() >> 8);
	b[3] = (byte)(this.getDataLength());

	byte temp[] = this.name.getBytes();

	// Exactly nameLength bytes are copied, so the encoded name must be at least that long; any
	// longer name is cut off.
	System.arraycopy(temp, 0, b, 4, FileRecord.nameLength);

	return b;
  }

  @Override
  public ByteBuffer writeTo(ByteBuffer buffer) {
		char type = getType();

		buffer.put((byte)(type >> 8));
		buffer.put((byte)(type));

		buffer.put((byte)(this.getDataLength() >> 8));
		buffer.put((byte)this.getDataLength());

		// The whole encoded name is written here, so the length written above matches only when
		// the name encodes to exactly nameLength bytes.
		buffer.put(name.getBytes());

		return buffer;
	}

  @Override
  public String getName() {
	return "LiveConnectAttribute";
  }

  @Override
  public void parse(byte[] src, char index, char dataLength) {
	byte[] buf = new byte[FileRecord.nameLength];
	System.arraycopy(src, index, buf, 0, buf.length);
	// Any padding bytes in the fixed field become part of the decoded name, and equals then
	// compares them too.
	this.name = new String(buf);
  }

  @Override
  public void read(ByteBuffer buffer, char dataLength) {
		byte[] buf = new byte[FileRecord.nameLength];
		buffer.get(buf);
		this.name = new String(buf);
	}

  @Override
  public boolean equals(Object obj) {
	if (obj == null || !(obj instanceof LiveConnectAttribute)) {
	  return false;
	}
	else {
	  LiveConnectAttribute lcw = (LiveConnectAttribute)obj;
	  if (lcw.name.equals(name)) {
		return true;
	  }
	  else {
		return false;
	  }
	}
  }

}
