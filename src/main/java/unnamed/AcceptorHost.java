package unnamed;

/**
 * Owner of the second local server; start and restart each put up a fresh acceptor.
 */
public interface AcceptorHost {
    void start();

    void restart();
}
