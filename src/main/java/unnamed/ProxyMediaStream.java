package unnamed;

import java.io.IOException;

/**
 * Times and positions of a Matroska file being fetched. The first bytes of the file are given
 * and laid over it; each question opens the file again and runs Mp4Parser on it.
 */
public final class ProxyMediaStream extends TransferProgress implements BmpSink {
    private final String path;
    private final byte[] header;
    private long timecodeScale = 1000000L;
    private long cuesPosition = -1L;

    /**
     * @param path the file
     * @param data the first bytes of the file
     */
    public ProxyMediaStream(String path, byte[] data) {
        this.path = path;
        this.header = data;
        EmbeddedFileReader reader = open();
        if (reader != null) {
            try {
                new Mp4Parser(reader, new ReadOptions()).parseMoov(this);
            } catch (Exception e) {
                // not a readable Matroska file: no total
            }
            close(reader);
        }
    }

    /**
     * Opens the file and reads past its EBML header, or returns null.
     */
    private EmbeddedFileReader open() {
        EmbeddedFileReader reader = null;
        try {
            reader = new EmbeddedFileReader(this.path, this.header);
            new MarkerStreamDecoder(reader, new ReadOptions()).parse();
            return reader;
        } catch (Exception e) {
            close(reader);
            return null;
        }
    }

    private static void close(EmbeddedFileReader reader) {
        try {
            if (reader != null && reader.file != null) {
                reader.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * The position of the Cues, where the tail of the file begins.
     */
    public long getTotal() {
        return this.cuesPosition;
    }

    public long getPosition() {
        return -1L;
    }

    public void reset() {
    }

    /**
     * Returns the time (ms) of the first cluster at or after the file offset, or -1.
     */
    public long skip(long offset) {
        EmbeddedFileReader reader = open();
        if (reader == null) {
            return -1L;
        }
        try {
            return new Mp4Parser(reader, new ReadOptions()).getStartTime(offset) * this.timecodeScale / 1000000L;
        } catch (Exception e) {
            return -1L;
        } finally {
            close(reader);
        }
    }

    /**
     * Returns the positions of the last cluster before the time (ms) and of the first at or
     * after it, or null.
     */
    public long[] readRange(long time) {
        EmbeddedFileReader reader = open();
        if (reader == null) {
            return null;
        }
        try {
            return new Mp4Parser(reader, new ReadOptions()).getSampleRange(time * 1000000L / this.timecodeScale);
        } catch (Exception e) {
            return null;
        } finally {
            close(reader);
        }
    }

    public void setWidth(long width) {
    }

    public void setHeight(long height) {
    }

    public void setTimecodeScale(long scale) {
        if (scale > 0) {
            this.timecodeScale = scale;
        }
    }

    public void setDuration(long duration) {
    }

    public void setCuesPosition(long position) {
        this.cuesPosition = position;
    }
}
