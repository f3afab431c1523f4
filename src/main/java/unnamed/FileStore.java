package unnamed;

import java.io.IOException;
import java.util.HashMap;

/**
 * Media values of local Matroska files: duration, file size and picture size. A file is read
 * once through Mp4Parser, with the given header laid over its first bytes (null reads the file
 * as it is), and its values are kept until releaseFile. For a RealMedia file only the duration
 * and size are read, from its PROP header.
 */
public final class FileStore implements BmpSink {
    private static final HashMap files = new HashMap();

    private long width = 0;
    private long height = 0;
    private long timecodeScale = 0;
    private long duration = 0;
    private long cuesPosition = 0;
    private long fileSize = 0;

    private FileStore() {
    }

    private static synchronized FileStore open(String path, byte[] header) throws IOException {
        FileStore store = (FileStore) files.get(path);
        if (store != null) {
            return store;
        }
        store = new FileStore();
        EmbeddedFileReader reader;
        try {
            reader = new EmbeddedFileReader(path, header);
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        }
        try {
            store.fileSize = reader.length();
            byte[] first = new byte[(int) Math.min(1024L, store.fileSize)];
            reader.read(first);
            reader.seekTo(0);
            FrameIndex realMedia = new FrameIndex(path, first);
            if (realMedia.getCount() >= 0) {
                // a RealMedia file: the duration is in its PROP header
                store.duration = realMedia.getCount();
                files.put(path, store);
                return store;
            }
            ReadOptions options = new ReadOptions();
            new MarkerStreamDecoder(reader, options).parse();
            new Mp4Parser(reader, options).parseMovie(store);
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        } finally {
            if (reader.file != null) {
                reader.close();
            }
        }
        files.put(path, store);
        return store;
    }

    public static long getDurationMillis(String path, byte[] header) throws IOException {
        return open(path, header).duration;
    }

    public static long getFileSize(String path, byte[] header) throws IOException {
        return open(path, header).fileSize;
    }

    /**
     * Returns "duration|width|height", or an empty string when the file cannot be read.
     */
    public static String readMediaInfo(String path, byte[] header) {
        try {
            FileStore store = open(path, header);
            return store.duration + "|" + store.width + "|" + store.height;
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Forgets the values kept for the file.
     */
    public static synchronized void releaseFile(String path, byte[] header) throws IOException {
        files.remove(path);
    }

    public final void setWidth(long width) {
        this.width = width;
    }

    public final void setHeight(long height) {
        this.height = height;
    }

    public final void setTimecodeScale(long scale) {
        this.timecodeScale = scale;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setCuesPosition(long position) {
        this.cuesPosition = position;
    }
}
