package unnamed;

import java.util.ArrayList;

/**
 * The Tracks element: collects the TrackEntry elements handed to it while it is parsed.
 */
public final class Tracks extends TypedField implements TrackEntryHandler {
    public static final byte[] SIGNATURE = new byte[]{0x16, 0x54, (byte) 0xAE, 0x6B};
    private final ArrayList entries = new ArrayList();

    public Tracks() {
        this.name = "Tracks";
        this.size = 1;
        this.data = SIGNATURE;
        this.kind = 1;
        this.setChildren(new ArrayList());
        this.getChildList().add(new TrackEntry());
    }

    public final void onTrackEntry(TrackEntry entry) {
        this.entries.add(entry);
    }

    public final ArrayList getEntries() {
        return this.entries;
    }
}
