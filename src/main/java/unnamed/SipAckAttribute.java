package unnamed;

import java.nio.ByteBuffer;

public final class SipAckAttribute extends Attribute {
    private PeerInfo address;
    private String token = "";
    private char sequence;

    public SipAckAttribute(PeerInfo address, String token, char sequencr) {
        super('\u7007');
        this.address = address;
        this.token = token;
        sequence = sequencr;
    }

    public SipAckAttribute() {
        super('\u7007');
    }

    @Override
    public final char getDataLength() {

        // The length is fixed whatever the token's length, so the token must fit in rowHeight
        // bytes.
        return (char) (PeerInfo.RECORD_LENGTH + LayoutConstants.rowHeight + 2);
    }

    public final String getToken() {
        return token;
    }

    public final char getSequence() {
        return sequence;
    }

    @Override
    public final byte[] toBytes() {
        char type = getType();

        byte[] bytes = new byte[4 + getDataLength()];
        bytes[0] = (byte) (type >> 8);
        bytes[1] = (byte) type;
        bytes[2] = (byte) (getDataLength() >> 8);
        bytes[3] = (byte) getDataLength();

        byte[] addressBytes = address.toBytes();
        System.arraycopy(addressBytes, 0, bytes, 4, addressBytes.length);

        int start = 4 + PeerInfo.RECORD_LENGTH;
        // A token shorter than rowHeight leaves zero padding, which parse removes with trim.
        System.arraycopy(token.getBytes(), 0, bytes, start,
                         token.getBytes().length);

        start = start + LayoutConstants.rowHeight;
        bytes[start] = (byte) (sequence >> 8);
        bytes[start + 1] = (byte) sequence;

        return bytes;
    }

    @Override
    public final ByteBuffer writeTo(ByteBuffer buffer) {
        char type = getType();

        buffer.put((byte) (type >> 8));
        buffer.put((byte) type);
        buffer.put((byte) (getDataLength() >> 8));
        buffer.put((byte) getDataLength());

        buffer.put(address.toBytes());

        // The token field is zero-padded, as toBytes writes it.
        putText(buffer, token, LayoutConstants.rowHeight);

        buffer.put((byte) (sequence >> 8));
        buffer.put((byte) sequence);

        return buffer;
    }

    @Override
    public final String getName() {
        return "SIP_ACK";
    }

    @Override
    public final void parse(byte[] bytes, char offset, char dataLength) {
        byte[] temp = new byte[PeerInfo.RECORD_LENGTH];
        System.arraycopy(bytes, offset, temp, 0, PeerInfo.RECORD_LENGTH);
        offset += PeerInfo.RECORD_LENGTH;

        byte[] temp1 = new byte[LayoutConstants.rowHeight];
        System.arraycopy(bytes, offset, temp1, 0, LayoutConstants.rowHeight);
        offset += LayoutConstants.rowHeight;

        // The low byte is masked so its sign does not spread into the high bits. The char cast
        // keeps only 16 bits. For example, 0x01 and 0xFF give 0x01FF = 511.
        sequence = (char) (bytes[offset] << 8 | bytes[++offset] & 0xFF);

        address = new PeerInfo(temp);
        // trim removes the zero padding, because it strips every character at or below U+0020.
        token = new String(temp1).trim();
    }

    @Override
    public final void read(ByteBuffer buffer, char dataLength) {
        byte[] temp = new byte[PeerInfo.RECORD_LENGTH];
        buffer.get(temp);

        byte[] temp1 = new byte[LayoutConstants.rowHeight];
        buffer.get(temp1);

        sequence = (char) (buffer.get() << 8 | buffer.get() & 0xFF);

        address = new PeerInfo(temp);
        token = new String(temp1).trim();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof SipAckAttribute)) {
            return false;
        } else {
            SipAckAttribute one = (SipAckAttribute) obj;

            // The token is compared without regard to case; the address and sequence must match
            // exactly.
            return (one.token.equalsIgnoreCase(token) &&
                    address.equals(one.address) && (one.sequence == sequence));
        }
    }
}
