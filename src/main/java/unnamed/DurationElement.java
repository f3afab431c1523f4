package unnamed;

import java.util.Arrays;

/**
 * Extracts duration from ebml file
 */
public final class DurationElement extends BaseDecoder {

    // Scan window size
    private long window = 0;

    /**
     * Instantiates a new duration extractor
     *
     * @param reader our reader
     */
    public DurationElement(EmbeddedFileReader reader, ReadOptions options, long windowSize) {
        super(reader, options);
        window = windowSize;
    }

    /**
     * Reads the duration element within the scan window
     *
     * @return the duration, or 0 if it was not found
     */
    public long readDuration() throws UnsupportedEbmlException {
        // The window starts at the current pointer. An element that begins inside it is still read
        // even if it ends past the stop position.
        long startPosition = reader.getPointer();
        long stopPosition = startPosition + window;
        byte[] elementId = readId(reader);

        while (elementId != null && reader.getPointer() < stopPosition) {
            if (Arrays.equals(TimeCodeConfig.payload, elementId)) {
                long val_size = readSize(reader);
                // The duration must fit in a long (at most 8 bytes). A negative or larger size
                // returns 0, the same as not found.
                if (val_size < 0 || val_size > Long.SIZE / 8) {
                    return 0;
                }
                byte[] bdur = new byte[(int) val_size];
                reader.read(bdur);
                return BinaryFile.bytesToLong(bdur);
            } else {
                elementId = readNextElement();
            }
        }
        return 0;
    }
}
