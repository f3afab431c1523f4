package unnamed;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;

/**
 * One connection of the browser process to ServerHub: its output stream becomes the one send()
 * writes to (messages kept while nobody was connected are sent now), and its lines are read and
 * handed to the tabs by a ProtocolClient. The thread stays until the connection closes or
 * ServerHub stops it for a newer connection.
 */
final class ClientHandler implements Runnable {

    private final ServerHub hub;
    private final Socket socket;

    ClientHandler(ServerHub hub, Socket socket) {
        this.hub = hub;
        this.socket = socket;
    }

    @Override
    public final void run() {
        int number = ServerHub.connectionCount;
        ProtocolClient client;
        try {
            OutputStream out = socket.getOutputStream();
            ServerHub.threads.put(number, Thread.currentThread());
            ServerHub.getLogger().setSocket(socket);
            client = new ProtocolClient(socket);
            synchronized (ServerHub.pending) {
                ServerHub.outputStreams.put(number, out);
                PrintStream ps = new PrintStream(out);
                for (Object message : ServerHub.pending) {
                    ps.println(message);
                }
                ServerHub.pending.clear();
            }
            client.start();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        synchronized (client.readLock) {
            while (!client.closed) {
                try {
                    client.readLock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
