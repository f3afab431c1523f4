package unnamed;

import java.util.ArrayList;

/**
 * CueTrackPositions element: ID ID, level 3, kind 1.
 */
public final class CueTrackPositionsElement extends TypedField {
    public static final byte[] ID = new byte[]{(byte) 0xB7};

    public CueTrackPositionsElement() {
        this.name = "CueTrackPositions";
        this.size = 3;
        this.data = ID;
        this.kind = 1;
        this.setChildren(new ArrayList());
        this.getChildList().add(new CueTrackDefinition());
        this.getChildList().add(new CueBlockNumberField());
    }
}
