/*
 * Builds the "Cues" field with its four-byte signature, kind 104 and a single CuePointTrack child.
 */
package unnamed;

import java.util.ArrayList;

public final class CuesSection extends TypedField
{

    public static final byte SIGNATURE[] = {
        28, 83, -69, 107
    };

    public CuesSection()
    {
        name = "Cues";
        size = 1;
        data = SIGNATURE;
        kind = 104;
        setChildren(new ArrayList());
        getChildList().add(new CuePointTrack());
    }
}
