package unnamed;

/**
 * Answers a live start with the channel name and port.
 */
public final class ServerAddrMsg2 extends StunMessage {
    public ServerAddrMsg2() {
        super('\u0314');
    }

    @Override
    public final String getTypeName() {
        return "LIVE-START-RESPONSE";
    }
}
