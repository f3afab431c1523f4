package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

/**
 * The second local socket server: accepts connections on loopback (port setting "listport",
 * 8993 by default) and serves each with a SocketConnection2. It holds the peer (VDN) and room (ADN)
 * lists the connections report.
 */
public final class ConnectionAcceptor2 implements Runnable {
    static String PORT_KEY = "listport";
    static int DEFAULT_PORT = 8993;
    private static ConnectionAcceptor2 current;
    private AcceptorHost host;
    private ServerSocket serverSocket;
    private ArrayList vdnList = new ArrayList();
    private ArrayList adnList = new ArrayList();
    private ArrayList connections = new ArrayList();
    private int count = 0;

    public ConnectionAcceptor2(AcceptorHost host) {
        this.host = host;
        synchronized (ConnectionAcceptor2.class) {
            // A fresh acceptor takes the port over from the previous one.
            if (current != null) {
                this.vdnList = current.vdnList;
                this.adnList = current.adnList;
                current.shutdown();
            }
            current = this;
        }
        try {
            this.serverSocket = new ServerSocket(getPort(), 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            ServerConfig.logError("local list server: " + e.getMessage());
            return;
        }
        Thread thread = new Thread(this, "ConnectionAcceptor2");
        thread.setDaemon(true);
        thread.start();
    }

    static int getPort() {
        String value = ServerConfig.getProperty(PORT_KEY);
        if (value == null) {
            return DEFAULT_PORT;
        }
        return Integer.parseInt(value.trim());
    }

    public final ArrayList getVdnList() {
        return this.vdnList;
    }

    public final ArrayList getAdnList() {
        return this.adnList;
    }

    @Override
    public final void run() {
        while (!this.serverSocket.isClosed()) {
            try {
                Socket socket = this.serverSocket.accept();
                SocketConnection2 connection = new SocketConnection2(this, ++this.count, socket);
                synchronized (this.connections) {
                    this.connections.add(connection);
                }
            } catch (IOException e) {
                // closed or failed accept
            }
        }
    }

    final void shutdown() {
        try {
            if (this.serverSocket != null) {
                this.serverSocket.close();
            }
        } catch (IOException e) {
        }
        synchronized (this.connections) {
            for (int i = 0; i < this.connections.size(); i++) {
                ((SocketConnection2) this.connections.get(i)).disconnect();
            }
        }
    }
}
