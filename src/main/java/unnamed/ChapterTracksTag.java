/*
 * Defines the ChapterTracks field of kind 1 and size 4, whose child list holds one
 * ChapterTrackNumberElement added at construction.
 */
package unnamed;

import java.util.ArrayList;

public final class ChapterTracksTag extends TypedField
{
	/**
	 * ChapterTracks
	 */
    private static byte trackBytes[] = {
        -113
    };

    public ChapterTracksTag()
    {
        name = "ChapterTracks";
        size = 4L;
        data = trackBytes;
        kind = 1;
        setChildren(new ArrayList());
        getChildList().add(new ChapterTrackNumberElement());
    }
}
