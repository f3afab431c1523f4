package unnamed;

/**
 * Acknowledges a welcome request with the answering peer's record.
 */
public final class RequestMsgB extends StunMessage {
    public RequestMsgB() {
        super('\u0305');
    }

    @Override
    public final String getTypeName() {
        return "WELCOME-ACK";
    }
}
