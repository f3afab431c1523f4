package unnamed;

/**
 * Asks which peers can connect to the given peer.
 */
public final class ConnectQueryRequest extends StunMessage {
    public ConnectQueryRequest() {
        super('\u0311');
    }

    @Override
    public final String getTypeName() {
        return "CONNECT-QUERY-REQUEST";
    }
}
