package unnamed;

import java.nio.ByteBuffer;

public final class  LiveSrcPeerIdAttribute extends Attribute {
    private String peerId = null;

    private static int peerIdLength = 34;
    private static String peerIdPrefix = "166C3AC8773A479AB669E4081BE6FE10";

    public LiveSrcPeerIdAttribute(String peerId) {
        super('\u8069');
        this.peerId = peerId;
    }

    public LiveSrcPeerIdAttribute() {
        super('\u8069');
    }

    @Override
    public final void parse(byte[] bytes, char offset, char dataLength) {
        byte[] temp = new byte[peerIdLength];
        System.arraycopy(bytes, offset, temp, 0, peerIdLength);
        // Ignores dataLength and always copies 34 bytes from offset, so the source must hold at
        // least offset + 34 bytes.
        peerId = peerIdPrefix + new String(temp);
    }

    @Override
    public final void read(ByteBuffer buffer, char dataLength) {
        byte[] temp = new byte[peerIdLength];
        buffer.get(temp);
        peerId = peerIdPrefix + new String(temp);
    }

    @Override
    public final byte[] toBytes() {

        char type = getType();

        byte[] bytes = new byte[4 + getDataLength()];
        bytes[0] = (byte) (type >> 8);
        bytes[1] = (byte) type;
        bytes[2] = (byte) (getDataLength() >> 8);
        bytes[3] = (byte) getDataLength();

        // Assumes peerId starts with the 32-character prefix. The tail must encode to at most 34
        // bytes; a shorter tail leaves zero bytes at the end.
        String data = peerId.substring(32, peerId.length());
        System.arraycopy(data.getBytes(), 0, bytes, 4, data.getBytes().length);

        return bytes;
    }

    @Override
    public final ByteBuffer writeTo(ByteBuffer buffer) {
        char type = getType();
        buffer.put((byte) (type >> 8));
        buffer.put((byte) type);
        buffer.put((byte) (getDataLength() >> 8));
        buffer.put((byte) getDataLength());

        String data = peerId.substring(32, peerId.length());
        // Always fills the fixed 34-byte field, zero-padded, however many bytes the tail took.
        putText(buffer, data, getDataLength());

        return buffer;
    }

    @Override
    public final char getDataLength() {
        return (char) peerIdLength;
    }

    @Override
    public final String getName() {
        return "LiveSrcPeerIdAttribute";
    }

    public final String getPeerId() {
        return peerId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof LiveSrcPeerIdAttribute)) {
            return false;
		} else if (obj == this) {
			return true;
		} else {
			LiveSrcPeerIdAttribute one = (LiveSrcPeerIdAttribute) obj;
			return (peerId.equals(one.peerId));
		}
    }
}
