package unnamed;

public final class DisplayHeightTag extends TypedField
{

    public DisplayHeightTag()
    {
        name = "DisplayHeight";
        size = 4;
        data = idBytes;
        kind = 4;
        setChildren(null);
    }

    public static final byte idBytes[] = {
        84, -70
    };

}
