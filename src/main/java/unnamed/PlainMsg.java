package unnamed;

/**
 * Connects to a live channel.
 */
public final class PlainMsg extends StunMessage {
    public PlainMsg() {
        super('\u0319');
    }

    @Override
    public final String getTypeName() {
        return "LIVE-CONNECT";
    }
}
