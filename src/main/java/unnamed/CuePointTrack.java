package unnamed;

import java.util.ArrayList;

/**
 * 索引项
 *
 */
public final class CuePointTrack extends TypedField {
    private static byte[] typeBytes = {(byte) -69};

    public CuePointTrack() {
        name = "CuePoint";
        size = 2;
        data = typeBytes;
        this.kind = 1;
        // Child order is fixed: cue time first, then cue track positions.
        setChildren(new ArrayList());
        ArrayList children = getChildList();
        children.add(new CueTimeBox());
        children.add(new CueTrackPositionsElement());
    }
}
