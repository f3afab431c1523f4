package unnamed;

import java.net.Inet6Address;
import java.nio.ByteBuffer;

/**
 * STUN address attribute (MAPPED-ADDRESS and its kin): one reserved byte, the family (1 IPv4,
 * 2 IPv6), the port, then the 4 or 16 address bytes.
 */
public abstract class CharCodec extends Attribute {
    private Endpoint address;

    public CharCodec(char type) {
        super(type);
    }

    public final void setAddress(Endpoint address) {
        this.address = address;
    }

    public final Endpoint getEndpoint() {
        return address;
    }

    private byte getFamily() {
        return address != null && address.getInetAddress() instanceof Inet6Address ? (byte) 2 : (byte) 1;
    }

    @Override
    public final char getDataLength() {
        return getFamily() == 2 ? (char) 20 : (char) 8;
    }

    @Override
    public String getName() {
        return "Address Attribute";
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof CharCodec) || ((CharCodec) obj).getType() != getType()) {
            return false;
        }
        Endpoint other = ((CharCodec) obj).address;
        return address == null ? other == null : address.equals(other);
    }

    @Override
    public final byte[] toBytes() {
        return encode();
    }

    @Override
    public final ByteBuffer writeTo(ByteBuffer buffer) {
        putHeader(buffer);
        buffer.put((byte) 0);
        buffer.put(getFamily());
        char port = address.getPort();
        buffer.put((byte) (port >> 8));
        buffer.put((byte) port);
        byte[] bytes = address.getAddressBytes();
        buffer.put(bytes, 0, getFamily() == 2 ? 16 : 4);
        return buffer;
    }

    @Override
    public final void parse(byte[] content, char start, char length) throws ConnectionException {
        read(ByteBuffer.wrap(content, start, length), length);
    }

    @Override
    public final void read(ByteBuffer buffer, char length) throws ConnectionException {
        if (length < 8 || buffer.remaining() < length) {
            throw new MissingConfigException("bad address attribute");
        }
        buffer.get();
        byte family = buffer.get();
        char port = (char) ((buffer.get() & 0xff) << 8 | (buffer.get() & 0xff));
        byte[] bytes = new byte[family == 2 ? 16 : 4];
        if (bytes.length > length - 4) {
            throw new MissingConfigException("bad address attribute");
        }
        buffer.get(bytes);
        address = new Endpoint(bytes, port);
    }
}
