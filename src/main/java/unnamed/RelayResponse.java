package unnamed;

/**
 * Data indication: a whole message (0x8036) passed on by a relay peer.
 */
public final class RelayResponse extends StunMessage {
    public RelayResponse() {
        super('\u0115');
    }

    @Override
    public final String getTypeName() {
        return "DATA-INDICATION";
    }
}
