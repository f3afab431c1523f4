package unnamed;

import java.nio.ByteBuffer;

/**
 * A request for one block of a shared file (0x8053): the block number and the block size in 4
 * bytes each, then the file id in FileRecord.nameLength bytes.
 */
public final class FileTag extends Attribute {
    private int offset;
    private int length;
    private String fileKey;

    public FileTag() {
        super('\u8053');
    }

    public FileTag(int offset, String fileKey, int length) {
        super('\u8053');
        this.offset = offset;
        this.fileKey = fileKey;
        this.length = length;
    }

    /** The block number. */
    public final int getOffset() {
        return offset;
    }

    /** The block size. */
    public final int getLength() {
        return length;
    }

    public final String getFileKey() {
        return fileKey;
    }

    @Override
    public final char getDataLength() {
        return (char) (8 + FileRecord.nameLength);
    }

    @Override
    public final String getName() {
        return "File Block Request Attribute";
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof FileTag && java.util.Arrays.equals(((FileTag) obj).toBytes(), toBytes());
    }

    @Override
    public final byte[] toBytes() {
        return encode();
    }

    @Override
    public final ByteBuffer writeTo(ByteBuffer out) {
        putHeader(out);
        out.putInt(offset);
        out.putInt(length);
        putText(out, fileKey, FileRecord.nameLength);
        return out;
    }

    @Override
    public final void parse(byte[] content, char start, char length) throws ConnectionException {
        read(ByteBuffer.wrap(content, start, length), length);
    }

    @Override
    public final void read(ByteBuffer in, char length) throws ConnectionException {
        if (length != getDataLength() || in.remaining() < length) {
            throw new MissingConfigException("bad file block request");
        }
        offset = in.getInt();
        this.length = in.getInt();
        fileKey = getText(in, FileRecord.nameLength);
    }
}
