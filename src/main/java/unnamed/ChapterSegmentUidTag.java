package unnamed;

public final class ChapterSegmentUidTag extends TypedField
{

    public ChapterSegmentUidTag()
    {
        name = "ChapterSegmentEditionUID";
        size = 4;
        data = editionUidBytes;
        kind = 4;
        setChildren(null);
    }

    private static byte editionUidBytes[] = {
        110, -68
    };

}
