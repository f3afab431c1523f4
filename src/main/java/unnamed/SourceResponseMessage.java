package unnamed;

public final class SourceResponseMessage extends StunMessage
{

    public SourceResponseMessage()
    {
        setType('\u0352');
    }

    @Override
    public final String getTypeName()
    {
        return "SOURCE_RESPONSE";
    }
}
