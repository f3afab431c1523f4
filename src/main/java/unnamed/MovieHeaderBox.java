package unnamed;

import java.util.ArrayList;

/**
 * The Segment element: holds the SegmentInfo and Tracks read from it.
 */
public final class MovieHeaderBox extends TypedField {
    public static final byte[] SIGNATURE = new byte[]{0x18, 0x53, (byte) 0x80, 0x67};
    private final ArrayList tracks = new ArrayList();
    private SegmentInfo segmentInfo = null;

    public MovieHeaderBox() {
        this.name = "Segment";
        this.size = 0;
        this.data = SIGNATURE;
        this.kind = 1;
        this.setChildren(new ArrayList());
        this.getChildList().add(new SeekHeadElement());
        this.getChildList().add(new SegmentInfo());
        this.getChildList().add(new ClusterTag());
        this.getChildList().add(new Tracks());
        this.getChildList().add(new CuesSection());
        this.getChildList().add(new AttachmentsFolder());
        this.getChildList().add(new TagsAttribute());
    }

    public final ArrayList getTracks() {
        return this.tracks;
    }

    public final void addTracks(Tracks t) {
        this.tracks.add(t);
    }

    public final SegmentInfo getSegmentInfo() {
        return this.segmentInfo;
    }

    public final void setSegmentInfo(SegmentInfo info) {
        this.segmentInfo = info;
    }

    /**
     * The Duration of the SegmentInfo, in timecode ticks.
     */
    public final float getDuration() {
        return this.segmentInfo.getHeader().getDuration();
    }
}
