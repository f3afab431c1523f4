package unnamed;

import static org.junit.Assert.assertArrayEquals;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Test;

/**
 * The two local socket servers, reached on loopback as a page or player would.
 */
public class LocalServersTest {

    private static int freePort() throws IOException {
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    private static byte[] packet(int type, int id, String body) {
        byte[] text = body.getBytes();
        byte[] out = new byte[17 + text.length];
        System.arraycopy(new byte[] { 40, 's', 'n', 's', 38 }, 0, out, 0, 5);
        System.arraycopy(ServerConfig.intToBytes(type), 0, out, 5, 4);
        System.arraycopy(ServerConfig.intToBytes(id), 0, out, 9, 4);
        System.arraycopy(ServerConfig.intToBytes(text.length), 0, out, 13, 4);
        System.arraycopy(text, 0, out, 17, text.length);
        return out;
    }

    /** Reads one packet: {type, id, body}. */
    private static Object[] read(DataInputStream in) throws IOException {
        byte[] head = new byte[17];
        in.readFully(head);
        byte[] b = new byte[4];
        System.arraycopy(head, 5, b, 0, 4);
        int type = ServerConfig.bytesToInt(b);
        System.arraycopy(head, 9, b, 0, 4);
        int id = ServerConfig.bytesToInt(b);
        System.arraycopy(head, 13, b, 0, 4);
        byte[] body = new byte[ServerConfig.bytesToInt(b)];
        in.readFully(body);
        return new Object[] { type, id, new String(body) };
    }

    @Test
    public void commandServerHandshakesTakesCommandsAndSendsStatus() throws Exception {
        ServerConfig.setProperty("playerport", Integer.toString(freePort()));
        ServerConfig.keyString = "shared-key";
        final BlockingQueue received = new ArrayBlockingQueue(10);
        // the program's channel, its packets taken by the test instead of a PlayManager
        CommandChannel channel = new PlayerChannel(null);
        channel.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                received.offer(e.getSource());
            }
        });
        channel.start();
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), ConnectionAcceptor.getPort());
        socket.setSoTimeout(5000);
        DataInputStream in = new DataInputStream(socket.getInputStream());
        OutputStream out = socket.getOutputStream();
        // the key handshake comes first
        assertArrayEquals(new Object[] { 56, 12345, "shared-key" }, read(in));
        // the client's hello registers its id and reaches the listener
        out.write(packet(3, 77, "hello"));
        out.flush();
        assertArrayEquals(new Object[] { 3, 77, "hello" }, (Object[]) received.poll(5, TimeUnit.SECONDS));
        // status goes to the connection of that id, and nothing the client sent comes back
        channel.recordRange(77, 5, 90);
        assertArrayEquals(new Object[] { 38, 77, "5@#&&#@90" }, read(in));
        assertArrayEquals(new int[] { 77 }, activeIds(channel));
        socket.close();
        ServerConfig.keyString = null;
    }

    private static int[] activeIds(CommandChannel channel) throws Exception {
        java.lang.reflect.Field f = CommandChannel.class.getDeclaredField("connection");
        f.setAccessible(true);
        return ((ConnectionAcceptor) f.get(channel)).activeIds();
    }

    @Test
    public void listServerAnswersListRequests() throws Exception {
        ServerConfig.setProperty("listport", Integer.toString(freePort()));
        SingletonState.getInstance().start();
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), ConnectionAcceptor2.getPort());
        socket.setSoTimeout(5000);
        DataInputStream in = new DataInputStream(socket.getInputStream());
        // a type-2 request (room list), split over two writes
        socket.getOutputStream().write(new byte[] { 2, 0 });
        socket.getOutputStream().flush();
        Thread.sleep(100);
        socket.getOutputStream().write(new byte[] { 3 });
        socket.getOutputStream().flush();
        byte[] reply = new byte[3];
        in.readFully(reply);
        // empty list: a bare header of the same type
        assertArrayEquals(new byte[] { 2, 0, 3 }, reply);
        socket.close();
    }
}
