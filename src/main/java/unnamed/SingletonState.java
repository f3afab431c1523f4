/*
 * Lazily created single AcceptorHost; start and restart each replace its state with a new
 * ConnectionAcceptor2 bound to this host.
 */
package unnamed;

public final class SingletonState implements AcceptorHost {
    private ConnectionAcceptor2 state;
    private static SingletonState instance;

    @Override
    public final void restart() {
        this.state = new ConnectionAcceptor2(this);
    }

    @Override
    public final void start() {
        this.state = new ConnectionAcceptor2(this);
    }

    public static AcceptorHost getInstance() {
        if (instance == null) {
            instance = new SingletonState();
        }
        return instance;
    }

    private SingletonState() {
    }
}
