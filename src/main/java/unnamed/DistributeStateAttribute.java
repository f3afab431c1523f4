package unnamed;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * The state of a distributed file (0x8078): a map ("md5", "taskNum", "percent", "effect" ...)
 * serialized by ServerConfig.serialize.
 */
public final class DistributeStateAttribute extends Attribute {
    private HashMap state;
    private byte[] payload = new byte[0];

    public DistributeStateAttribute() {
        super('\u8078');
    }

    public DistributeStateAttribute(HashMap state) {
        super('\u8078');
        this.state = state;
        this.payload = ServerConfig.serialize(state);
    }

    public final HashMap getState() {
        return state;
    }

    @Override
    public final char getDataLength() {
        return (char) payload.length;
    }

    @Override
    public final String getName() {
        return "Distribute State Attribute";
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof DistributeStateAttribute && java.util.Arrays.equals(((DistributeStateAttribute) obj).payload, payload);
    }

    @Override
    public final byte[] toBytes() {
        return encode();
    }

    @Override
    public final ByteBuffer writeTo(ByteBuffer out) {
        putHeader(out);
        out.put(payload);
        return out;
    }

    @Override
    public final void parse(byte[] content, char start, char length) throws ConnectionException {
        read(ByteBuffer.wrap(content, start, length), length);
    }

    @Override
    public final void read(ByteBuffer in, char length) throws ConnectionException {
        if (in.remaining() < length) {
            throw new MissingConfigException("bad distribute state attribute");
        }
        payload = new byte[length];
        in.get(payload);
        Object value = ServerConfig.deserialize(payload);
        if (!(value instanceof HashMap)) {
            throw new MissingConfigException("bad distribute state attribute");
        }
        state = (HashMap) value;
    }
}
