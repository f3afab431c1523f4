package unnamed;

/**
 * Asks a platform node to take files for distribution.
 */
public final class DistributeRequest extends StunMessage {
    public DistributeRequest() {
        super('\u0333');
    }

    @Override
    public final String getTypeName() {
        return "DISTRIBUTE_REQUEST";
    }
}
