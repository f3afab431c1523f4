package unnamed;

/**
 * Live synchronisation request: the peer and the state to keep in step with.
 */
public final class ResponseMsgE extends StunMessage {
    private final int index;

    public ResponseMsgE() {
        this(-1);
    }

    /**
     * index is the request's place in the sender's queue, -1 for none; it is not sent.
     */
    public ResponseMsgE(int index) {
        super('\u0317');
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

    @Override
    public final String getTypeName() {
        return "SYNC-LIVE-REQUEST";
    }
}
