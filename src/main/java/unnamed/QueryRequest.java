/*
 * StunMessage subclass that sets a fixed type code after default construction and reports
 * QUERYREQUEST as its type name.
 */
package unnamed;

/**
 * A query request message.
 */
public final class QueryRequest extends StunMessage 
{
    public QueryRequest( )
    {
    	super();
    
    	setType( '\u0201' );
    }

    @Override
    public final String getTypeName( )
    {
        return "QUERYREQUEST";
    }
}
