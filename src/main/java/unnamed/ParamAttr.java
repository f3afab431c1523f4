package unnamed;

import java.nio.ByteBuffer;

/**
 * The record of the node an upload-center message is about (0x8074): one PeerInfo record.
 */
public final class ParamAttr extends Attribute {
    private PeerInfo endpoint;

    public ParamAttr() {
        super('\u8074');
    }

    public ParamAttr(PeerInfo endpoint) {
        super('\u8074');
        this.endpoint = endpoint;
    }

    public final PeerInfo getEndpoint() {
        return endpoint;
    }

    @Override
    public final char getDataLength() {
        return (char) PeerInfo.RECORD_LENGTH;
    }

    @Override
    public final String getName() {
        return "Node Attribute";
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ParamAttr && java.util.Arrays.equals(((ParamAttr) obj).toBytes(), toBytes());
    }

    @Override
    public final byte[] toBytes() {
        return encode();
    }

    @Override
    public final ByteBuffer writeTo(ByteBuffer out) {
        putHeader(out);
        out.put(endpoint.toBytes());
        return out;
    }

    @Override
    public final void parse(byte[] content, char start, char length) throws ConnectionException {
        read(ByteBuffer.wrap(content, start, length), length);
    }

    @Override
    public final void read(ByteBuffer in, char length) throws ConnectionException {
        endpoint = ListAttr.readPeer(in);
    }
}
