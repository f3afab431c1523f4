package unnamed;

/**
 * What the wireless dialog asks of the wireless app: scan (refreshNetworks), connect to a network
 * with the IP settings, disconnect from it, and the dialog being cancelled.
 */
public interface PlayerEventListener extends WifiController {

    /** connect */
    public abstract void onItemUpdated(WifiNetworkInfo network, NetworkSettings settings);

    /** disconnect */
    public abstract void onItemRemoved(WifiNetworkInfo network, NetworkSettings settings);

    /** the dialog was cancelled */
    public abstract void onPlaybackStopped();
}
