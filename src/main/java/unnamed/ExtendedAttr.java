package unnamed;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * A block of a file on its way to or from an upload node (0x8072): the start in 4 bytes, the
 * block number in 2 bytes, the url, the file header and the channel as length-prefixed UTF-8
 * text, then the active-files bytes and the block data, each with a 2-byte length.
 */
public final class ExtendedAttr extends Attribute {
    private String url;
    private int start;
    private String header;
    private byte[] activeFiles = new byte[0];
    private byte[] data = new byte[0];
    private char block;
    private String channel;

    public ExtendedAttr() {
        super('\u8072');
    }

    public ExtendedAttr(String url, int start, String header, byte[] activeFiles, byte[] data, char block, String channel) {
        super('\u8072');
        this.url = url;
        this.start = start;
        this.header = header;
        this.activeFiles = activeFiles == null ? new byte[0] : activeFiles;
        this.data = data == null ? new byte[0] : data;
        this.block = block;
        this.channel = channel;
    }

    public final String getUrl() {
        return url;
    }

    public final int getStart() {
        return start;
    }

    public final String getHeader() {
        return header;
    }

    public final byte[] getActiveFiles() {
        return activeFiles;
    }

    public final byte[] getData() {
        return data;
    }

    public final char getBlock() {
        return block;
    }

    public final String getChannel() {
        return channel;
    }

    @Override
    public final char getDataLength() {
        return (char) (6 + sizeOf(url) + sizeOf(header) + sizeOf(channel) + 4 + activeFiles.length + data.length);
    }

    @Override
    public final String getName() {
        return "File Upload Block Attribute";
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ExtendedAttr && java.util.Arrays.equals(((ExtendedAttr) obj).toBytes(), toBytes());
    }

    @Override
    public final byte[] toBytes() {
        return encode();
    }

    @Override
    public final ByteBuffer writeTo(ByteBuffer out) {
        putHeader(out);
        out.putInt(start);
        out.putChar(block);
        putString(out, url);
        putString(out, header);
        putString(out, channel);
        out.putChar((char) activeFiles.length);
        out.put(activeFiles);
        out.putChar((char) data.length);
        out.put(data);
        return out;
    }

    @Override
    public final void parse(byte[] content, char start, char length) throws ConnectionException {
        read(ByteBuffer.wrap(content, start, length), length);
    }

    @Override
    public final void read(ByteBuffer in, char length) throws ConnectionException {
        try {
            ByteBuffer body = in.slice().limit(length);
            start = body.getInt();
            block = body.getChar();
            url = getString(body);
            header = getString(body);
            channel = getString(body);
            activeFiles = new byte[body.getChar()];
            body.get(activeFiles);
            data = new byte[body.getChar()];
            body.get(data);
            in.position(in.position() + length);
        } catch (BufferUnderflowException | IllegalArgumentException e) {
            throw new MissingConfigException("bad file upload block");
        }
    }
}
