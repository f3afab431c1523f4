/*
 * StunMessage subclass built with a fixed character code that reports NEWINVITE_REQUEST as its
 * type name.
 */
package unnamed;

/**
 * A new invite request message.
 */
public final class NewInviteRequest extends StunMessage 
{
    public NewInviteRequest( )
    {
    	super( '\u0353' );    
    }

    @Override
    public final String getTypeName( )
    {
        return "NEWINVITE_REQUEST";
    }
}
