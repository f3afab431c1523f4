package unnamed;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * The socket of the browser process: BrowserReceiveThread hands what it reads to receiveBytes,
 * which splits it into lines ("tabId,event,number,text") for MessageReaderThread.dispatch;
 * BrowserWriteThread writes what is put in the outbox.
 */
public final class ProtocolClient {

    Socket socket;
    boolean closed = false;
    final Object readLock = new Object();
    final BlockingQueue outbox = new ArrayBlockingQueue(64);
    private final ByteArrayOutputStream line = new ByteArrayOutputStream();

    public ProtocolClient(Socket socket) {
        this.socket = socket;
    }

    final void start() {
        new BrowserReceiveThread(this).start();
        new BrowserWriteThread(this).start();
    }

    final void close() {
        synchronized (readLock) {
            closed = true;
            try {
                socket.close();
            } catch (IOException e) {
            }
            readLock.notifyAll();
        }
    }

    /** Puts data in the outbox, for the writer thread. */
    final void enqueue(byte[] data) {
        outbox.offer(data);
    }

    static void sendBytes(ProtocolClient client, byte[] data) {
        try {
            OutputStream out = client.socket.getOutputStream();
            out.write(data);
            out.flush();
        } catch (IOException e) {
            client.close();
        }
    }

    static void receiveBytes(ProtocolClient client, byte[] data) {
        for (int i = 0; i < data.length; i++) {
            if (data[i] == '\n') {
                String text;
                try {
                    text = client.line.toString("UTF-8").trim();
                } catch (java.io.UnsupportedEncodingException e) {
                    text = client.line.toString().trim();
                }
                client.line.reset();
                if (text.length() > 0) {
                    MessageReaderThread.dispatch(text);
                }
            } else {
                client.line.write(data[i]);
            }
        }
    }

    /** Shows the tab with the given id. */
    final void showWindow(int id) {
        ServerHub.getLogger().show(id);
    }

    /** Hides the tab with the given id. */
    final void closeWindow(int id) {
        ServerHub.getLogger().hide(id);
    }

    final void removePanel(WindowPanel panel) {
        BrowserManager.getInstance().removeListener(panel);
    }

    /** A view was resized: the browser process is told the size of its tab. */
    final void resize(Object source, int width, int height) {
        if (source instanceof BrowserTab) {
            ServerHub.getLogger().resize(((BrowserTab) source).getTabId(), width, height);
        } else if (source instanceof Component) {
            ((Component) source).setSize(width, height);
        }
    }

    final void onSessionClosed() {
    }

    @Override
    public String toString() {
        return "browser: " + socket;
    }
}
