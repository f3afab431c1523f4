package unnamed;

/**
 * Invite to connect through a given peer.
 */
public final class ChannelDataMsg2 extends StunMessage {
    public ChannelDataMsg2() {
        super('\u0354');
    }

    @Override
    public final String getTypeName() {
        return "NEW_INVITE_RELAY_REQUEST";
    }
}
