package unnamed;

/**
 * Reports the download state of distributed files to the distribution server.
 */
public final class Request extends StunMessage {
    public Request() {
        super('\u0334');
    }

    @Override
    public final String getTypeName() {
        return "DISTRIBUTE_RESPONSE";
    }
}
