package unnamed;

/**
 * Writes the packets queued on a SocketConnection, one at a time, each behind the magic header.
 */
final class SocketWriterThread extends Thread {
    private SocketConnection connection;

    SocketWriterThread(SocketConnection connection) {
        this.connection = connection;
        this.setDaemon(true);
    }

    @Override
    public final void run() {
        while (true) {
            try {
                byte[] data = (byte[]) this.connection.outgoing.take();
                if (data != null) {
                    this.connection.writeToSocket(data);
                }
            } catch (InterruptedException e) {
                // ignore.
            }
        }
    }
}
