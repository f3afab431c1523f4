package unnamed;

/**
 * Receives the media values found by Mp4Parser.
 */
public interface BmpSink {
    void setWidth(long width);

    void setHeight(long height);

    void setTimecodeScale(long scale);

    /** duration in milliseconds */
    void setDuration(long duration);

    void setCuesPosition(long position);
}
