package unnamed;

public final class PixelCropTopTag extends TypedField
{

    public PixelCropTopTag()
    {
        name = "PixelCropTop";
        size = 4;
        data = idBytes;
        kind = 4;
        setChildren(null);
    }

    public static final byte idBytes[] = {
        84, -69
    };

}
