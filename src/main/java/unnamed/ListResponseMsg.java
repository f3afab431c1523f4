package unnamed;

/**
 * Answer to a query request: the list of matching peers.
 */
public final class ListResponseMsg extends StunMessage {
    public ListResponseMsg() {
        super('\u0202');
    }

    @Override
    public final String getTypeName() {
        return "QUERY-RESPONSE";
    }
}
