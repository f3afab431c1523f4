package unnamed;

import java.nio.ByteBuffer;

/**
 * How two peers are to connect (0x8067): one byte, 0 through a relay peer, otherwise directly.
 */
public final class ConnectTypeAttribute extends Attribute {
    private byte connectType;

    public ConnectTypeAttribute() {
        super('\u8067');
    }

    public final void setConnectType(byte connectType) {
        this.connectType = connectType;
    }

    public final int getConnectType() {
        return connectType;
    }

    @Override
    public final char getDataLength() {
        return (char) 1;
    }

    @Override
    public final String getName() {
        return "Connect Type Attribute";
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ConnectTypeAttribute && ((ConnectTypeAttribute) obj).connectType == connectType;
    }

    @Override
    public final byte[] toBytes() {
        return encode();
    }

    @Override
    public final ByteBuffer writeTo(ByteBuffer out) {
        putHeader(out);
        out.put(connectType);
        return out;
    }

    @Override
    public final void parse(byte[] content, char start, char length) throws ConnectionException {
        read(ByteBuffer.wrap(content, start, length), length);
    }

    @Override
    public final void read(ByteBuffer in, char length) throws ConnectionException {
        if (length != 1 || in.remaining() < 1) {
            throw new MissingConfigException("bad connect type attribute");
        }
        connectType = in.get();
    }
}
