package unnamed;

/**
 * Asks a relay peer to link to a peer, with the connect type.
 */
public final class RelayQueryRequest extends StunMessage {
    public RelayQueryRequest() {
        super('\u0307');
    }

    @Override
    public final String getTypeName() {
        return "RELAY-QUERY-REQUEST";
    }
}
