package unnamed;

import java.util.ArrayList;

/**
 * Times and positions of a RealMedia file being fetched. The PROP header is read from the first
 * bytes of the file; the packet index (INDX chain at the end of the file) is read through
 * IndexReader once it is needed.
 */
public final class FrameIndex extends TransferProgress {
    private final String path;
    /** offset of the first INDX header */
    private long total = -1L;
    /** duration in ms, the largest valid time stamp */
    private long count = -1L;
    /** preroll in ms */
    private long position = -1L;
    private IndexReader indexReader;

    /**
     * @param path the file
     * @param data the first bytes of the file
     */
    public FrameIndex(String path, byte[] data) {
        this.path = path;
        this.indexReader = new IndexReader(path, null);
        if (data == null || readValue(data, 0, 4) != BinaryReader.fourCC('.', 'R', 'M', 'F')) {
            return;
        }
        long offset = readValue(data, 4, 4);
        long numHeaders = readValue(data, 4 + 4 + 2 + 4, 4);
        for (int h = 0; h < numHeaders && offset >= 0; h++) {
            long type = readValue(data, offset, 4);
            if (type == BinaryReader.fourCC('P', 'R', 'O', 'P')) {
                this.count = readValue(data, offset + 30, 4);
                this.position = readValue(data, offset + 34, 4);
                this.total = readValue(data, offset + 38, 4);
                return;
            }
            long size = readValue(data, offset + 4, 4);
            if (size <= 0) {
                return;
            }
            offset += size;
        }
    }

    private static long readValue(byte[] data, long offset, int n) {
        if (offset < 0 || offset + n > data.length) {
            return -1L;
        }
        long value = 0L;
        for (int i = 0; i < n; i++) {
            value = (value << 8) + (data[(int) offset + i] & 0xFF);
        }
        return value;
    }

    public long getTotal() {
        return this.total;
    }

    public long getCount() {
        return this.count;
    }

    public long getPosition() {
        return this.position;
    }

    public void reset() {
        this.indexReader = new IndexReader(this.path, null);
    }

    private ArrayList readEntries() {
        if (this.total <= 0) {
            return null;
        }
        ArrayList blocks = this.indexReader.readIndex(this);
        if (blocks == null) {
            return null;
        }
        ArrayList entries = new ArrayList();
        for (int i = 0; i < blocks.size(); i++) {
            entries.addAll(((IndexBlock) blocks.get(i)).getEntries());
        }
        return entries;
    }

    /**
     * Returns the time stamp of the last indexed packet at or before the file offset, -1 without
     * an index.
     */
    public long skip(long offset) {
        ArrayList entries = readEntries();
        if (entries == null) {
            return -1L;
        }
        long time = 0L;
        for (int i = 0; i < entries.size(); i++) {
            IndexEntry e = (IndexEntry) entries.get(i);
            if (e.getDataOffset() <= offset && e.getTimeStamp() > time) {
                time = e.getTimeStamp();
            }
        }
        return time;
    }

    /**
     * Returns the offsets of the last indexed packet before the time and of the first at or
     * after it, or null without an index.
     */
    public long[] readRange(long time) {
        ArrayList entries = readEntries();
        if (entries == null || entries.isEmpty()) {
            return null;
        }
        long[] range = new long[]{0L, this.total};
        for (int i = 0; i < entries.size(); i++) {
            IndexEntry e = (IndexEntry) entries.get(i);
            if (e.getTimeStamp() < time) {
                range[0] = Math.max(range[0], e.getDataOffset());
            } else {
                range[1] = Math.min(range[1], e.getDataOffset());
            }
        }
        return range;
    }
}
