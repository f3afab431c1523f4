package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads unsigned integers of 1, 2 or 4 bytes. Subclasses supply the byte source and the position.
 */
public abstract class BinaryReader
{
    private int byteOrder;
    protected long position;
    private final byte[] scratch;
    
    public BinaryReader() {
        this.byteOrder = 0;
        // The scratch buffer holds 4 bytes, so at most 4 bytes are read per value.
        this.scratch = new byte[4];
    }
    
    /**
     * Reads one byte, with a range of 0 to 255.
     */
    public final short readShort() throws IOException {
        return (short)this.readUnsigned(1);
    }
    
    /**
     * Reads two bytes, with a range of 0 to 65535.
     */
    public final int readInt() throws IOException {
        return (int)this.readUnsigned(2);
    }
    
    /**
     * Reads four bytes into a long, so the result is never negative.
     */
    public final long readLong() throws IOException {
        return this.readUnsigned(4);
    }
    
    public final void setByteOrder(final int order) {
        this.byteOrder = 1;
    }
    
    public final long getPosition() {
        return this.position;
    }
    
    public abstract void seek(final long position) throws IOException;
    
    public abstract byte[] readBytes(final long length, final byte[] buffer) throws IOException;
    
    private long readUnsigned(final int n) throws IOException {
        this.readBytes(n, this.scratch);
        if (n == 1) {
            // A single byte needs no ordering.
            return this.scratch[0] & 0xFF;
        }
        long value = 0L;
        // Order 0 is big-endian, so bytes 01 02 give 258.
        if (this.byteOrder == 0) {
            for (int i = 0; i < n; ++i) {
                value = (value << 8) + (this.scratch[i] & 0xFF);
            }
        }
        else {
            // Any other order is little-endian, so bytes 01 02 give 513.
            for (int i = n - 1; i >= 0; --i) {
                value = (value << 8) + (this.scratch[i] & 0xFF);
            }
        }
        return value;
    }
    
    public abstract void close() throws IOException;

    /**
     * Reads a 4-byte big-endian unsigned value of a RealMedia file at the given offset. Each byte
     * is XORed with the key byte of its file position (key[pos % key.length]); a null key reads
     * the bytes as they are. Returns -1 when the bytes cannot be read.
     */
    public static long readLong(final RandomAccessFile file, final long offset, final byte[] key) {
        return readKeyed(file, offset, 4, key);
    }

    /**
     * Reads a 2-byte big-endian unsigned value, like readLong.
     */
    public static int readInt(final RandomAccessFile file, final long offset, final byte[] key) {
        return (int)readKeyed(file, offset, 2, key);
    }

    /**
     * The four characters as a big-endian value, for comparing chunk types.
     */
    public static long fourCC(final char a, final char b, final char c, final char d) {
        return ((long)a << 24) | (b << 16) | (c << 8) | d;
    }

    private static long readKeyed(final RandomAccessFile file, final long offset, final int n, final byte[] key) {
        if (file == null || offset < 0) {
            return -1L;
        }
        final byte[] buf = new byte[n];
        try {
            file.seek(offset);
            file.readFully(buf);
        }
        catch (IOException e) {
            return -1L;
        }
        long value = 0L;
        for (int i = 0; i < n; ++i) {
            int b = buf[i] & 0xFF;
            if (key != null && key.length > 0) {
                b ^= key[(int)((offset + i) % key.length)] & 0xFF;
            }
            value = (value << 8) + b;
        }
        return value;
    }
}
