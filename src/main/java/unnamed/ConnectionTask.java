/*
 * Serves as the base for a runnable connection attempt to one peer, with a protocol type.
 * Subclasses supply execute and the event callbacks. run calls execute and then, unless the task
 * is cancelled, asks the server's session to look up the peer. wake sets signaled and notifies
 * threads waiting on lockObject.
 */
package unnamed;

import java.net.InetSocketAddress;
import java.util.ArrayList;

public abstract class ConnectionTask implements Runnable {
    PeerInfo node;
    /**
     * new String gives a distinct lock object, not the shared interned "lock" literal.
     */
    String lockObject = new String("lock");
    boolean cancelled = false;
    int protocolType = 1;
    SessionManager server;
    boolean signaled = false;
    boolean started = false;
    ArrayList pending = new ArrayList();

    public ConnectionTask(SessionManager s, PeerInfo h, int protocolType) {
        this.node = h;
        this.protocolType = protocolType;
        this.server = s;
    }

    public final void wake() {
        synchronized (this.lockObject) {
            this.signaled = true;
            this.lockObject.notifyAll();
        }
    }

    public abstract void execute();

    public void run() {
        // execute runs on the caller's thread first. cancelled is checked only after it returns.
        this.execute();
        if (!this.cancelled) {
            this.server.getSession().lookupPeer(protocolType, node);
        }
    }

    public final String toString() {
        return "id:" + this.node.getPeerId() + " tcp: "
                + this.node.getPublicTcpAddress() + " udp: "
                + this.node.getPublicUdpAddress();
    }

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onConnect(InetSocketAddress addr);

    public abstract void onReceive(InetSocketAddress addr);

    public abstract void onError(InetSocketAddress addr);

    public abstract void onTimeout();
}
