package unnamed;

/**
 * The .RMF header of the open ContentFile (single instance): header size, which is where the
 * next header starts, and the number of headers that follow.
 */
public final class RmfHeader {
    private static RmfHeader instance = null;

    private long size;
    private long numHeaders;

    private RmfHeader() {
    }

    /**
     * Reads the header at the start of ContentFile.file. Returns null when no file is open or it
     * does not start with ".RMF".
     */
    public static synchronized RmfHeader getInstance() {
        if (instance == null && ContentFile.file != null) {
            long type = BinaryReader.readLong(ContentFile.file, 0, ContentFile.key);
            if (type == BinaryReader.fourCC('.', 'R', 'M', 'F')) {
                RmfHeader header = new RmfHeader();
                header.size = BinaryReader.readLong(ContentFile.file, 4, ContentFile.key);
                // version (2 bytes) and file version (4 bytes) come before the header count
                header.numHeaders = BinaryReader.readLong(ContentFile.file, 4 + 4 + 2 + 4, ContentFile.key);
                if (header.size > 0 && header.numHeaders >= 0) {
                    instance = header;
                }
            }
        }
        return instance;
    }

    public static synchronized void resetInstance() {
        instance = null;
    }

    public long getSize() {
        return this.size;
    }

    public long getNumHeaders() {
        return this.numHeaders;
    }
}
