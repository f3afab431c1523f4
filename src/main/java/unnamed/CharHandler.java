package unnamed;

/**
 * STUN binding request: asks a STUN server for the address it sees.
 */
public final class CharHandler extends StunMessage {
    public CharHandler() {
        super('\u0001');
    }

    @Override
    public final String getTypeName() {
        return "BINDING-REQUEST";
    }
}
