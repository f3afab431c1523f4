package unnamed;

/**
 * STUN binding response: the mapped, source and changed addresses.
 */
public final class StunResponse extends StunMessage {
    public StunResponse() {
        super('\u0101');
    }

    @Override
    public final String getTypeName() {
        return "BINDING-RESPONSE";
    }
}
