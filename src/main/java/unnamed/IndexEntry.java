package unnamed;

/**
 * One index record: the time stamp (ms) of a packet and its offset in the file.
 */
public final class IndexEntry {
    private long timeStamp;
    private long dataOffset;

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getDataOffset() {
        return this.dataOffset;
    }

    public void setDataOffset(long dataOffset) {
        this.dataOffset = dataOffset;
    }
}
