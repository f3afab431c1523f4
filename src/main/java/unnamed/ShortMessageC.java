package unnamed;

public final class ShortMessageC extends CharCodec
{

    public ShortMessageC()
    {
        super('\005');
    }
}
