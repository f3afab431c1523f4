package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * A query (0x8045, or a channel's own type): the match flag in 2 bytes, the key's length in 2
 * bytes, the key (e.g. "md5") and the value looked for, both UTF-8.
 */
public final class ChannelAttr extends Attribute {
    private String key = "";
    private String value = "";
    private char flag;

    public ChannelAttr(char type) {
        super(type);
    }

    public final void setName(String key) {
        this.key = key == null ? "" : key;
    }

    public final void setKey(String key) {
        setName(key);
    }

    public final String getKey() {
        return key;
    }

    public final void setValue(String value) {
        this.value = value == null ? "" : value;
    }

    public final String getValue() {
        return value;
    }

    public final void setFlag(char flag) {
        this.flag = flag;
    }

    public final void setMatchType(char flag) {
        setFlag(flag);
    }

    public final char getFlag() {
        return flag;
    }

    @Override
    public final char getDataLength() {
        return (char) (4 + key.getBytes(StandardCharsets.UTF_8).length + value.getBytes(StandardCharsets.UTF_8).length);
    }

    @Override
    public final String getName() {
        return "Query Attribute";
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ChannelAttr && java.util.Arrays.equals(((ChannelAttr) obj).toBytes(), toBytes());
    }

    @Override
    public final byte[] toBytes() {
        return encode();
    }

    @Override
    public final ByteBuffer writeTo(ByteBuffer out) {
        putHeader(out);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        out.putChar(flag);
        out.putChar((char) k.length);
        out.put(k);
        out.put(value.getBytes(StandardCharsets.UTF_8));
        return out;
    }

    @Override
    public final void parse(byte[] content, char start, char length) throws ConnectionException {
        read(ByteBuffer.wrap(content, start, length), length);
    }

    @Override
    public final void read(ByteBuffer in, char length) throws ConnectionException {
        if (length < 4 || in.remaining() < length) {
            throw new MissingConfigException("bad query attribute");
        }
        flag = in.getChar();
        int keyLength = in.getChar();
        if (keyLength > length - 4) {
            throw new MissingConfigException("bad query attribute");
        }
        byte[] k = new byte[keyLength];
        in.get(k);
        byte[] v = new byte[length - 4 - keyLength];
        in.get(v);
        key = new String(k, StandardCharsets.UTF_8);
        value = new String(v, StandardCharsets.UTF_8);
    }
}
