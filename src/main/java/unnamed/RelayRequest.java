package unnamed;

/**
 * Relay payload: a whole message (0x8036) for a relay peer to pass on.
 */
public final class RelayRequest extends StunMessage {
    public RelayRequest() {
        super('\u0004');
    }

    @Override
    public final String getTypeName() {
        return "SEND-REQUEST";
    }
}
