package unnamed;

public final class SlotRequestMessage extends CharCodec
{

    public SlotRequestMessage()
    {
        super('\013');
    }
}
