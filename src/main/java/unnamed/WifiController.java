package unnamed;

/**
 * Whoever can scan for wireless networks again: the wireless dialog (found from its list panel),
 * which passes the request on to the wireless app.
 */
public interface WifiController {

    public abstract void refreshNetworks();
}
