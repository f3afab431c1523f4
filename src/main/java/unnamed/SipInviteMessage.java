/*
 * Encodes and decodes a fixed-size attribute carrying a peer record, a user name and a domain. The
 * wire form is a two-byte big-endian type, a two-byte length, then the PeerInfo bytes and two text
 * slots of rowHeight bytes each, zero-padded. toBytes and writeTo produce this form, and parse and
 * read consume it and strip the padding with trim.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class SipInviteMessage extends Attribute {
	private PeerInfo header;
	private String userName;
	private String domain = "";

	public SipInviteMessage() {
		super('\u7006');
	}

	public SipInviteMessage(PeerInfo header, String userName, String domain) {
		super('\u7006');
		this.header = header;
		this.userName = userName;
		this.domain = domain;
	}

	@Override
	public char getDataLength() {
		// The length excludes the four header bytes; with a 20-byte record and rowHeight 32 it is
		// 20 + 64 = 84.
		return (char) (PeerInfo.RECORD_LENGTH + (LayoutConstants.rowHeight << 1));
	}

	public PeerInfo getHeader() {
		return header;
	}

	public String getUserName() {
		return userName;
	}

	public String getDomain() {
		return domain;
	}

	@Override
	public byte[] toBytes() {
		char type = this.getType();
		// The new array is zero-filled, and those zeros are the padding after each shorter string.
		byte[] buffer = new byte[4 + this.getDataLength()];
		buffer[0] = (byte) (type >> 8);
		buffer[1] = (byte) type;
		buffer[2] = (byte) (this.getDataLength() >> 8);
		buffer[3] = (byte) this.getDataLength();
		int index = 4;
		byte[] bys = null;
		bys = header.toBytes();
		System.arraycopy(bys, 0, buffer, index, bys.length);
		index += PeerInfo.RECORD_LENGTH;
		// Each string's default-charset bytes must fit in its slot, since the copy does not
		// truncate; a longer user name runs into the domain slot.
		byte[] ubys = userName.getBytes();
		System.arraycopy(ubys, 0, buffer, index, ubys.length);
		index += LayoutConstants.rowHeight;
		byte[] dbys = domain.getBytes();
		System.arraycopy(dbys, 0, buffer, index, dbys.length);
		index += LayoutConstants.rowHeight;
		return buffer;
	}

	@Override
	public ByteBuffer writeTo(ByteBuffer buf) {
		char type = this.getType();
		buf.put((byte) (type >> 8));
		buf.put((byte) type);
		buf.put((byte) (this.getDataLength() >> 8));
		buf.put((byte) this.getDataLength());
		// PeerInfo
		buf.put(header.toBytes());
		// Each slot is zero-padded to its full width, as toBytes writes it.
		putText(buf, userName, LayoutConstants.rowHeight);
		// Domain(String)
		putText(buf, domain, LayoutConstants.rowHeight);
		return buf;
	}

	@Override
	public String getName() {
		return "SIP_INVITE";
	}

	@Override
	public void parse(byte[] buffer, char beginIndex, char endIndex) {
		byte[] bys = new byte[PeerInfo.RECORD_LENGTH];
		System.arraycopy(buffer, beginIndex, bys, 0, PeerInfo.RECORD_LENGTH);
		beginIndex += PeerInfo.RECORD_LENGTH;
		byte[] ubys = new byte[LayoutConstants.rowHeight];
		System.arraycopy(buffer, beginIndex, ubys, 0, LayoutConstants.rowHeight);
		beginIndex += LayoutConstants.rowHeight;
		byte[] dbys = new byte[LayoutConstants.rowHeight];
		System.arraycopy(buffer, beginIndex, dbys, 0, LayoutConstants.rowHeight);
		beginIndex += LayoutConstants.rowHeight;
		this.header = new PeerInfo(bys);
		// trim drops the zero padding, but it also drops any leading or trailing spaces in the
		// real name.
		this.userName = new String(ubys).trim();
		this.domain = new String(dbys).trim();
	}

	@Override
	public void read(ByteBuffer byteBuffer, char attributeLength) {
		// Consumes exactly getDataLength bytes from the buffer's current position, in the order
		// writeTo puts them.
		byte[] bys = new byte[PeerInfo.RECORD_LENGTH];
		byteBuffer.get(bys);
		byte[] ubys = new byte[LayoutConstants.rowHeight];
		byteBuffer.get(ubys);
		byte[] dbys = new byte[LayoutConstants.rowHeight];
		byteBuffer.get(dbys);
		this.header = new PeerInfo(bys);
		this.userName = new String(ubys).trim();
		this.domain = new String(dbys).trim();
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof SipInviteMessage)) {
			return false;
		}
		SipInviteMessage inv = (SipInviteMessage) o;
		// Domains match ignoring case; the header and user name must match exactly.
		if (!inv.domain.equalsIgnoreCase(this.domain)) {
			return false;
		} else if (!this.header.equals(inv.header)) {
			return false;
		} else if (!this.userName.equals(inv.userName)) {
			return false;
		} else {
			return true;
		}
	}

}
