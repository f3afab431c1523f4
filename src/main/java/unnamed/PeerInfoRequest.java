/*
 * Attribute carrying a peer id, a peer name and a 16-bit port in fixed widths. The layout is a
 * 2-byte type and a 2-byte data length, then PEER_ID_LENGTH id bytes, rowHeight name bytes and two
 * big-endian port bytes. toBytes and writeTo encode this layout, and parse and read decode it. Two
 * requests are equal when their names match ignoring case and their ids match exactly.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class PeerInfoRequest extends Attribute {
    private String peerId;
    private String peerName;
    /**
     * A char holds the port as an unsigned 16-bit value. The constructor's cast drops higher bits,
     * so 70000 becomes 4464.
     */
    private char port;

    public PeerInfoRequest(String peerId, String peerName, int port) {
        super('\u7004');
        this.peerId = "";
        this.peerName = "";
        this.port = 3;
        this.peerId = peerId;
        this.peerName = peerName;
        this.port = (char) port;
    }

    public PeerInfoRequest() {
        super('\u7004');
        this.peerId = "";
        this.peerName = "";
        this.port = 3;
    }

    @Override
    public final char getDataLength() {
        // The data length excludes the 4-byte header. The name field's width is
        // LayoutConstants.rowHeight.
        return (char) (PeerInfo.PEER_ID_LENGTH + LayoutConstants.rowHeight + 2);
    }

    public final String getPeerId() {
        return this.peerId;
    }

    public final String getPeerName() {
        return this.peerName;
    }

    public final int getPort() {
        return this.port;
    }

    @Override
    public final byte[] toBytes() {
        char type = this.getType();
        byte[] bytes;
        (bytes = new byte[4 + this.getDataLength()])[0] = (byte) (type >> 8);
        bytes[1] = (byte) type;
        bytes[2] = (byte) (this.getDataLength() >> 8);
        bytes[3] = (byte) this.getDataLength();
        System.arraycopy(this.peerId.getBytes(), 0, bytes, 4, this.peerId.getBytes().length);
        int offset = 4 + PeerInfo.PEER_ID_LENGTH;
        System.arraycopy(this.peerName.getBytes(), 0, bytes, offset, this.peerName.getBytes().length);
        offset += LayoutConstants.rowHeight;
        // The port is written high byte first. 8080 (0x1F90) is written as 0x1F then 0x90.
        bytes[offset] = (byte) (this.port >> 8);
        bytes[offset + 1] = (byte) this.port;
        return bytes;
    }

    @Override
    public final ByteBuffer writeTo(ByteBuffer buffer) {
        char type = this.getType();
        buffer.put((byte) (type >> 8));
        buffer.put((byte) type);
        buffer.put((byte) (this.getDataLength() >> 8));
        buffer.put((byte) this.getDataLength());
        // Both fields are zero-padded to their full width.
        putText(buffer, this.peerId, PeerInfo.PEER_ID_LENGTH);
        putText(buffer, this.peerName, LayoutConstants.rowHeight);
        buffer.put((byte) (this.port >> 8));
        buffer.put((byte) this.port);
        return buffer;
    }

    @Override
    public final String getName() {
        return "SIP_PEERINFO_REQUEST";
    }

    @Override
    public final void parse(byte[] bytes, char offset, char length) {
        // The length argument is not used. Fixed widths are read starting at offset.
        byte[] idBytes = new byte[PeerInfo.PEER_ID_LENGTH];
        System.arraycopy(bytes, offset, idBytes, 0, PeerInfo.PEER_ID_LENGTH);
        offset = (char) (offset + PeerInfo.PEER_ID_LENGTH);
        byte[] nameBytes = new byte[LayoutConstants.rowHeight];
        System.arraycopy(bytes, offset, nameBytes, 0, LayoutConstants.rowHeight);
        offset = (char) (offset + LayoutConstants.rowHeight);
        // The & 255 stops sign extension of the low byte. For 0x1F, 0x90 this gives 7936 | 144 =
        // 8080, and a negative high byte loses its sign bits in the char cast.
        this.port = (char) (bytes[offset] << 8 | bytes[offset + 1] & 255);
        // The id keeps its zero padding. The name is trimmed, and trim removes the zero characters
        // too.
        this.peerId = new String(idBytes);
        this.peerName = (new String(nameBytes)).trim();
    }

    @Override
    public final void read(ByteBuffer buffer, char length) {
        byte[] idBytes = new byte[PeerInfo.PEER_ID_LENGTH];
        buffer.get(idBytes);
        byte[] nameBytes = new byte[LayoutConstants.rowHeight];
        buffer.get(nameBytes);
        this.port = (char) (buffer.get() << 8 | buffer.get() & 255);
        this.peerId = new String(idBytes);
        this.peerName = (new String(nameBytes)).trim();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null && obj instanceof PeerInfoRequest) {
            PeerInfoRequest req;
            // The port does not take part in equality.
            if (!(req = (PeerInfoRequest) obj).peerName.equalsIgnoreCase(this.peerName) || !this.peerId.equals(req.peerId)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }
}
