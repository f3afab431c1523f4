package unnamed;

/**
 * Starts a live channel: its name and the listening port.
 */
public final class LiveStartTask extends StunMessage {
    public LiveStartTask() {
        super('\u0313');
    }

    @Override
    public final String getTypeName() {
        return "LIVE-START-REQUEST";
    }
}
