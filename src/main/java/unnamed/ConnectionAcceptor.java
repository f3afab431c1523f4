package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The local command/status server of a CommandChannel. Pages and players connect on loopback
 * (port setting "playerport", 8992 by default, where SocketClient connects); each is sent the key
 * handshake, and the id in its first packet registers it for the packets dispatched to that id.
 * Incoming packets {type, id, text} go to the listener as the event source.
 */
public final class ConnectionAcceptor implements ItemCallback, Runnable {
    static String PORT_KEY = "playerport";
    static int DEFAULT_PORT = 8992;
    private static ConnectionAcceptor current;
    private CommandChannel channel;
    private ChangeListener listener;
    private ServerSocket serverSocket;
    private Map connections = new ConcurrentHashMap();
    private ArrayList accepted = new ArrayList();
    private int count = 0;

    public ConnectionAcceptor(CommandChannel channel) {
        this.channel = channel;
        synchronized (ConnectionAcceptor.class) {
            // A fresh acceptor takes the port over from the previous one.
            if (current != null) {
                current.shutdown();
            }
            current = this;
        }
        try {
            this.serverSocket = new ServerSocket(getPort(), 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            ServerConfig.logError("local status server: " + e.getMessage());
            return;
        }
        Thread thread = new Thread(this, "ConnectionAcceptor");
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

    public final void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        while (!this.serverSocket.isClosed()) {
            try {
                Socket socket = this.serverSocket.accept();
                SocketConnection connection = new SocketConnection(this, ++this.count, socket);
                synchronized (this.accepted) {
                    this.accepted.add(connection);
                }
                connection.startThreads();
                connection.readNext();
            } catch (IOException e) {
                // closed or failed accept
            }
        }
    }

    @Override
    public final void onMessage(Object[] message) {
        if (this.listener != null) {
            this.listener.stateChanged(new ChangeEvent(message));
        }
    }

    @Override
    public final boolean register(int id, SocketConnection connection) {
        this.connections.put(Integer.valueOf(id), connection);
        return true;
    }

    /**
     * Takes no lock of the connection (closed, not isConnected): its reader holds that lock while
     * the listener runs, and a player reporting from under its own lock would wait for it.
     */
    public final void dispatch(int id, byte[] packet) {
        SocketConnection connection = (SocketConnection) this.connections.get(Integer.valueOf(id));
        if (connection != null && !connection.closed) {
            connection.enqueue(packet);
        }
    }

    public final int[] activeIds() {
        ArrayList ids = new ArrayList();
        for (Iterator it = this.connections.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            if (((SocketConnection) entry.getValue()).isConnected()) {
                ids.add(entry.getKey());
            }
        }
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Integer) ids.get(i)).intValue();
        }
        return result;
    }

    final void shutdown() {
        try {
            if (this.serverSocket != null) {
                this.serverSocket.close();
            }
        } catch (IOException e) {
        }
        synchronized (this.accepted) {
            for (int i = 0; i < this.accepted.size(); i++) {
                ((SocketConnection) this.accepted.get(i)).disconnect();
            }
        }
    }
}
