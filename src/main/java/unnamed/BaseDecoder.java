package unnamed;

/**
 * Base of the EBML decoders: reads element IDs and sizes from the reader.
 */
public abstract class BaseDecoder {
    protected EmbeddedFileReader reader;
    protected ReadOptions options;

    public BaseDecoder(EmbeddedFileReader reader, ReadOptions options) {
        this.reader = reader;
        this.options = options;
    }

    /**
     * Reads an element ID of 1 to 4 bytes, its length given by the leading zero bits of the
     * first byte. Returns null at the end of the file or on a byte that starts no ID.
     */
    protected final byte[] readId(EmbeddedFileReader in) {
        if (in.getPointer() >= in.length()) {
            return null;
        }
        byte first = in.readByte();
        int length = 1;
        int mask = 0x80;
        while (length <= 4 && (first & mask) == 0) {
            mask >>= 1;
            length++;
        }
        if (length > 4) {
            return null;
        }
        byte[] id = new byte[length];
        id[0] = first;
        for (int i = 1; i < length; i++) {
            id[i] = in.readByte();
        }
        return id;
    }

    /**
     * Reads an element size of 1 to 8 bytes, its length given by the leading zero bits of the
     * first byte, with the length marker bit removed.
     */
    protected final long readSize(EmbeddedFileReader in) throws UnsupportedEbmlException {
        long pos = in.getPointer();
        int first = in.readByte() & 0xFF;
        int length = 1;
        int mask = 0x80;
        while (length <= 8 && (first & mask) == 0) {
            mask >>= 1;
            length++;
        }
        if (length > 8) {
            throw new UnsupportedEbmlException(in.getPath(), pos);
        }
        long size = first & (mask - 1);
        for (int i = 1; i < length; i++) {
            size = (size << 8) | (in.readByte() & 0xFF);
        }
        return size;
    }

    /**
     * Reads the size of the current element, skips its content and returns the next ID.
     */
    protected final byte[] readNextElement() throws UnsupportedEbmlException {
        long size = readSize(this.reader);
        this.reader.skip(size);
        return readId(this.reader);
    }
}
