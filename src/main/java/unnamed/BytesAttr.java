package unnamed;

import java.nio.ByteBuffer;

/**
 * Bytes that belong to a shared file (0x8070, the CRC table of its blocks): the file id in
 * FileRecord.nameLength bytes, then the bytes.
 */
public final class BytesAttr extends Attribute {
    private String owner;
    private byte[] key = new byte[0];

    public BytesAttr() {
        super('\u8070');
    }

    public BytesAttr(String owner, byte[] key) {
        super('\u8070');
        this.owner = owner;
        this.key = key == null ? new byte[0] : key;
    }

    public final String getOwner() {
        return owner;
    }

    public final byte[] getKey() {
        return key;
    }

    @Override
    public final char getDataLength() {
        return (char) (FileRecord.nameLength + key.length);
    }

    @Override
    public final String getName() {
        return "File Bytes Attribute";
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof BytesAttr && java.util.Arrays.equals(((BytesAttr) obj).toBytes(), toBytes());
    }

    @Override
    public final byte[] toBytes() {
        return encode();
    }

    @Override
    public final ByteBuffer writeTo(ByteBuffer out) {
        putHeader(out);
        putText(out, owner, FileRecord.nameLength);
        out.put(key);
        return out;
    }

    @Override
    public final void parse(byte[] content, char start, char length) throws ConnectionException {
        read(ByteBuffer.wrap(content, start, length), length);
    }

    @Override
    public final void read(ByteBuffer in, char length) throws ConnectionException {
        if (length < FileRecord.nameLength || in.remaining() < length) {
            throw new MissingConfigException("bad file bytes attribute");
        }
        owner = getText(in, FileRecord.nameLength);
        key = new byte[length - FileRecord.nameLength];
        in.get(key);
    }
}
