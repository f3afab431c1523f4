/*
 * Carries attribute type 0x8066: a PeerInfo record of PeerInfo.RECORD_LENGTH bytes followed by a
 * raw payload. The two-argument constructor sets both for sending; the no-argument one leaves them
 * null for parse or read to fill. Equality compares only the PeerInfo header.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * <p>
 * Title: 内网直播同步属性
 * </p>
 *
 */

public final class LiveSynchronazitionAttribute
	extends Attribute {

  /**
   * 重载构造方法 兼顾内网
   *
   * @param lh
   *            本机信息
   * @param src
   *            发送内容
   */
  public LiveSynchronazitionAttribute(PeerInfo lh, byte[] src) {
	super((char)0x8066);
	this.lh = lh;
	this.data = src;
  }

  /**
   * Instantiates a new live synchronization attribute.
   */
  public LiveSynchronazitionAttribute() {
	super((char)0x8066);
  }

  /** The lh. */
  private PeerInfo lh;

  /** The data. */
  private byte data[];

  @Override
  public char getDataLength() {
	// The length assumes lh.toBytes() yields exactly RECORD_LENGTH bytes, since that is what
	// toBytes and writeTo actually copy.
	return (char)(PeerInfo.RECORD_LENGTH + data.length);
  }

  /**
   * Gets the header.
   *
   * @return the header
   */
  public PeerInfo getHeader() {
	return lh;
  }

  /**
   * 发送内容
   *
   * @return byte[]
   */
  public byte[] getData() {
	return data;
  }

  @Override
  public byte[] toBytes() {
	char type = getType();

	byte b[] = new byte[4 + this.getDataLength()];

	b[0] = (byte)(type >> 8);
	b[1] = (byte)(type);

	b[2] = (byte)(this.getDataLength() >> 8);
	b[3] = (byte)(this.getDataLength());

	byte tmp[] = lh.toBytes();
	System.arraycopy(tmp, 0, b, 4, tmp.length);
	// The payload starts right after the encoded header: offset 4 plus the header's size.
	int index = 4 + tmp.length;

	System.arraycopy(data, 0, b, index, data.length);

	return b;
  }

  @Override
  public ByteBuffer writeTo(ByteBuffer buffer) {
		char type = getType();

		buffer.put((byte)(type >> 8));
		buffer.put((byte)(type));

		buffer.put((byte)(this.getDataLength() >> 8));
		buffer.put((byte)this.getDataLength());

		byte tmp[] = lh.toBytes();
		buffer.put(tmp);

		buffer.put(data);

		return buffer;
	}

  @Override
  public String getName() {
	return "LiveSynchronazitionAttribute";
  }

  @Override
  public void parse(byte[] src, char index, char dataLength) {
	byte buf[] = new byte[PeerInfo.RECORD_LENGTH];
	System.arraycopy(src, index, buf, 0, buf.length);
	this.lh = new PeerInfo(buf);
	// index is a char parameter, so this advance is local to the call.
	index += buf.length;

	// The payload size is whatever dataLength leaves after the header record: a dataLength of
	// RECORD_LENGTH + 20 gives a 20-byte payload.
	data = new byte[dataLength - PeerInfo.RECORD_LENGTH];
	System.arraycopy(src, index, this.data, 0, this.data.length);
  }

  @Override
  public void read(ByteBuffer buffer, char dataLength) {
		byte buf[] = new byte[PeerInfo.RECORD_LENGTH];
		buffer.get(buf);
		this.lh = new PeerInfo(buf);

		data = new byte[dataLength - PeerInfo.RECORD_LENGTH];
		buffer.get(this.data);
	}

  @Override
  public boolean equals(Object obj) {
	if (obj == null || !(obj instanceof LiveSynchronazitionAttribute)) {
	  return false;
	}
	else {
	  LiveSynchronazitionAttribute lsw = (LiveSynchronazitionAttribute)obj;
	  // Equality ignores the payload, so two packets from the same peer with different data
	  // compare equal.
	  if (lsw.lh.equals(lh)) {
		return true;
	  }
	  else {
		return false;
	  }
	}
  }

}
