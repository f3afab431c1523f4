package unnamed;

import java.nio.ByteBuffer;

/**
 * A request for the set of blocks a peer holds of a shared file (0x8056): the block size in 4
 * bytes, then the file id in FileRecord.nameLength bytes.
 */
public final class FileBitSetRequest extends Attribute {
    private String text;
    private int blockSize;

    public FileBitSetRequest() {
        super('\u8056');
    }

    public FileBitSetRequest(String text, int blockSize) {
        super('\u8056');
        this.text = text;
        this.blockSize = blockSize;
    }

    /** The file id. */
    public final String getText() {
        return text;
    }

    public final int getBlockSize() {
        return blockSize;
    }

    @Override
    public final char getDataLength() {
        return (char) (4 + FileRecord.nameLength);
    }

    @Override
    public final String getName() {
        return "File BitSet Request Attribute";
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof FileBitSetRequest && java.util.Arrays.equals(((FileBitSetRequest) obj).toBytes(), toBytes());
    }

    @Override
    public final byte[] toBytes() {
        return encode();
    }

    @Override
    public final ByteBuffer writeTo(ByteBuffer out) {
        putHeader(out);
        out.putInt(blockSize);
        putText(out, text, FileRecord.nameLength);
        return out;
    }

    @Override
    public final void parse(byte[] content, char start, char length) throws ConnectionException {
        read(ByteBuffer.wrap(content, start, length), length);
    }

    @Override
    public final void read(ByteBuffer in, char length) throws ConnectionException {
        if (length != getDataLength() || in.remaining() < length) {
            throw new MissingConfigException("bad file bitset request");
        }
        blockSize = in.getInt();
        text = getText(in, FileRecord.nameLength);
    }
}
