/*
 * Connects a session to a peer node at its public TCP host and a shifted port, then blocks the
 * task until it is signaled or a timeout passes. The session is closed afterwards only when the
 * started flag is set; the listener callbacks do nothing.
 */
package unnamed;

import java.net.InetSocketAddress;

/**
 * Opens a TCP session to the node's public address on port + 100 and
 * waits until signaled.
 */

public final class ConnectionTask2 extends ConnectionTask {

    public ConnectionTask2(SessionManager sm, PeerInfo p)
    {
        super(sm, p, 3);        
    }

    @Override
    public final void execute() {
        String host = node.getPublicTcpAddress().getHost();
        int port = node.getPublicTcpAddress().getPort();
        // The target port is the node's public port plus 100, so 8000 becomes 8100.
        port += 100;
        InetSocketAddress address = new InetSocketAddress(host, port);
        TcpSession s = new HttpChannel();
        s.setRemoteAddress(address);
        s.setSessionId(node.getPeerId());
        // Binds locally to the server transport's port on any local address.
        s.setLocalAddress(new InetSocketAddress(server.getTransport().getPort()));
        s.connect();
        while (! signaled) {
            synchronized (lockObject) {
                try {
                    lockObject.wait(5000);
                } catch (InterruptedException ex) { }
            }
            // Set after the first wait, so the loop waits once: until notified, interrupted or 5
            // seconds pass.
            signaled = true;		    
        }                        
        if (started) s.close();
    }

    @Override
    public final void onStart() { }

    @Override
    public final void onStop() { }

    @Override
    public final void onConnect(InetSocketAddress address) { }

    @Override
    public final void onReceive(InetSocketAddress address) { }

    @Override
    public final void onError(InetSocketAddress address) { }

    @Override
    public final void onTimeout() { }
    
}
