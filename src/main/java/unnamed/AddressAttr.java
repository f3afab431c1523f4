package unnamed;

import java.nio.ByteBuffer;

/**
 * One block of a shared file (0x8054): the file id in FileRecord.nameLength bytes, the block
 * number in 4 bytes, then the block's bytes. On the sending side the bytes stay in the buffer
 * they were read into, which process() gives back once the message is written.
 */
public final class AddressAttr extends Attribute {
    private String owner;
    private int index;
    private ByteBuffer buffer;
    private byte[] data;

    public AddressAttr() {
        super('\u8054');
    }

    /**
     * @param index block number
     * @param owner file id
     * @param length block length; the buffer holds that many bytes between position and limit
     * @param buffer the block's bytes
     */
    public AddressAttr(int index, String owner, int length, ByteBuffer buffer) {
        super('\u8054');
        this.index = index;
        this.owner = owner;
        this.buffer = buffer;
        if (buffer.remaining() > length) {
            buffer.limit(buffer.position() + length);
        }
    }

    public final String getOwner() {
        return owner;
    }

    public final String getMd5() {
        return owner;
    }

    public final int getIndex() {
        return index;
    }

    public final int getBlockIndex() {
        return index;
    }

    public final byte[] getData() {
        if (data == null && buffer != null) {
            data = new byte[buffer.remaining()];
            buffer.duplicate().get(data);
        }
        return data;
    }

    public final byte[] getPayload() {
        return getData();
    }

    /**
     * Gives the block buffer back to the pool.
     */
    public final void process() {
        if (buffer != null) {
            BufferUtils.release(buffer);
            buffer = null;
        }
    }

    private int dataLength() {
        return buffer != null ? buffer.remaining() : data == null ? 0 : data.length;
    }

    @Override
    public final char getDataLength() {
        return (char) (FileRecord.nameLength + 4 + dataLength());
    }

    @Override
    public final String getName() {
        return "File Block Attribute";
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof AddressAttr && java.util.Arrays.equals(((AddressAttr) obj).toBytes(), toBytes());
    }

    @Override
    public final byte[] toBytes() {
        return encode();
    }

    @Override
    public final ByteBuffer writeTo(ByteBuffer out) {
        putHeader(out);
        putText(out, owner, FileRecord.nameLength);
        out.putInt(index);
        if (buffer != null) {
            out.put(buffer.duplicate());
        } else if (data != null) {
            out.put(data);
        }
        return out;
    }

    @Override
    public final void parse(byte[] content, char start, char length) throws ConnectionException {
        read(ByteBuffer.wrap(content, start, length), length);
    }

    @Override
    public final void read(ByteBuffer in, char length) throws ConnectionException {
        if (length < FileRecord.nameLength + 4 || in.remaining() < length) {
            throw new MissingConfigException("bad file block attribute");
        }
        owner = getText(in, FileRecord.nameLength);
        index = in.getInt();
        data = new byte[length - FileRecord.nameLength - 4];
        in.get(data);
    }
}
