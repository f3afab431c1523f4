package unnamed;

public final class DurationTag extends TypedField
{

    public DurationTag()
    {
        duration = 0.0F;
        name = "Duration";
        size = 2;
        data = idBytes;
        kind = 5;
        setChildren(null);
    }

    public final float getDuration()
    {
        return duration;
    }

    public final void setDuration(float f)
    {
        duration = f;
    }

    private float duration;
    public static final byte idBytes[] = {
        68, -119
    };

}
