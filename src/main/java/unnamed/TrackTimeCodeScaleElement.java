/*
 * Field descriptor named TrackTimeCodeScale with a three-byte id, size 3, kind 5 and no child
 * fields.
 */
package unnamed;

public final class TrackTimeCodeScaleElement extends TypedField {
    public static final byte[] TRACK_TIME_CODE_SCALE_ID = new byte[]{0x23, 0x31, 0x4F};

    public TrackTimeCodeScaleElement() {
        this.name = "TrackTimeCodeScale";
        this.size = 3;
        this.data = TRACK_TIME_CODE_SCALE_ID;
        this.kind = 5;
        this.setChildren(null);
    }

}
