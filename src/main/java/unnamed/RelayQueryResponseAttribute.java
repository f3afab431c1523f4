package unnamed;

/**
 * Relay query answer: the peer, the connect type and the peer id to link to.
 */
public final class RelayQueryResponseAttribute extends StunMessage {
    public RelayQueryResponseAttribute() {
        super('\u0308');
    }

    @Override
    public final String getTypeName() {
        return "RELAY-QUERY-RESPONSE";
    }
}
