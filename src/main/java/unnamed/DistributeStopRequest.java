package unnamed;

/**
 * Asks a platform node to stop distributing files.
 */
public final class DistributeStopRequest extends StunMessage {
    public DistributeStopRequest() {
        super('\u0335');
    }

    @Override
    public final String getTypeName() {
        return "DISTRIBUTE_STOP_REQUEST";
    }
}
