package unnamed;

import java.nio.ByteBuffer;

/**
 * An upload acknowledgement (0x8073): the channel (message id) in FileRecord.nameLength bytes,
 * the block number in 2 bytes, then the data (one status byte, or the serialized BitSet of the
 * blocks received).
 */
public final class BytesCharAttr extends Attribute {
    private String messageId;
    private byte[] bytes = new byte[0];
    private char blockNumber;

    public BytesCharAttr() {
        super('\u8073');
    }

    public BytesCharAttr(String messageId, byte[] bytes, char blockNumber) {
        super('\u8073');
        this.messageId = messageId;
        this.bytes = bytes == null ? new byte[0] : bytes;
        this.blockNumber = blockNumber;
    }

    public final String getMessageId() {
        return messageId;
    }

    public final byte[] getBytes() {
        return bytes;
    }

    public final char getBlockNumber() {
        return blockNumber;
    }

    @Override
    public final char getDataLength() {
        return (char) (FileRecord.nameLength + 2 + bytes.length);
    }

    @Override
    public final String getName() {
        return "Upload Ack Attribute";
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof BytesCharAttr && java.util.Arrays.equals(((BytesCharAttr) obj).toBytes(), toBytes());
    }

    @Override
    public final byte[] toBytes() {
        return encode();
    }

    @Override
    public final ByteBuffer writeTo(ByteBuffer out) {
        putHeader(out);
        putText(out, messageId, FileRecord.nameLength);
        out.putChar(blockNumber);
        out.put(bytes);
        return out;
    }

    @Override
    public final void parse(byte[] content, char start, char length) throws ConnectionException {
        read(ByteBuffer.wrap(content, start, length), length);
    }

    @Override
    public final void read(ByteBuffer in, char length) throws ConnectionException {
        if (length < FileRecord.nameLength + 2 || in.remaining() < length) {
            throw new MissingConfigException("bad upload ack attribute");
        }
        messageId = getText(in, FileRecord.nameLength);
        blockNumber = in.getChar();
        bytes = new byte[length - FileRecord.nameLength - 2];
        in.get(bytes);
    }
}
