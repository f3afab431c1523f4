package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.File;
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
 * The local socket servers, reached on loopback as a page, player or the CMS would.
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

    private static HttpServerThread webServer;

    /**
     * One request line to the 8999 server (started once, with no web player zip, as the tray
     * starts it); the whole answer.
     */
    private static String get8999(String target) throws Exception {
        synchronized (LocalServersTest.class) {
            if (webServer == null) {
                webServer = new HttpServerThread(8999, new File("absent/webplayer.zip").getAbsolutePath());
                new Thread(webServer).start();
            }
        }
        for (int i = 0;; i++) {
            try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), 8999)) {
                socket.getOutputStream().write(("GET " + target + " HTTP/1.1\r\n\r\n").getBytes("UTF-8"));
                return new String(socket.getInputStream().readAllBytes(), "UTF-8");
            } catch (java.net.ConnectException e) {
                if (i == 50) throw e;
                Thread.sleep(100);
            }
        }
    }

    private static void cmsAccount() {
        ServerConfig.localPeerId = "node1";
        ServerConfig.setProperty(ServerConfig.CMS_USER_KEY, "cms");
        ServerConfig.setProperty(ServerConfig.CMS_PWD_KEY, "pw");
    }

    @Test
    public void webServerWithoutZipAnswers404AndTakesScanOrders() throws Exception {
        cmsAccount();
        assertTrue(get8999("/index.html").startsWith("HTTP/1.1 404"));
        assertTrue(get8999("/?snsid=node1&path=all&username=cms&password=bad").endsWith("用户名或密码错误"));
        assertTrue(get8999("/?snsid=node1&path=all&username=cms&password=pw")
                .endsWith(AppConfig.getResource("com.sns.app.scan.startscan")));
        assertFalse(webServer.isStopped());
    }

    @Test
    public void deleteOrderUnsharesAndDeletesTheFile() throws Exception {
        cmsAccount();
        File dir = java.nio.file.Files.createTempDirectory("delete").toFile();
        File film = new File(dir, "film.rmvb");
        java.nio.file.Files.write(film.toPath(), new byte[5000]);
        Object[] digest = Md5Util.digest(film);
        String md5 = (String) digest[0];
        ShareFileLocator.getInstance().start(null);
        Md5Util.getInstance().addRecord(md5, (byte[]) digest[1], film);
        String order = "/?snsid=node1&md5=" + md5 + "&filename=film.rmvb&path=" + dir + "&username=cms&password=";
        // a wrong password is refused and nothing changes
        String answer = get8999(order + "bad");
        assertTrue(answer, answer.endsWith("<data><state>1</state><title>删除共享文件</title><body>用户名或密码错误</body></data>"));
        assertTrue(film.exists());
        answer = get8999(order + "pw");
        assertTrue(answer, answer.endsWith("<data><state>0</state><title>删除共享文件</title><body></body></data>"));
        assertFalse(film.exists());
        assertNull(Md5Util.getInstance().findRecord(md5));
        // a file that is neither shared nor on disk
        assertTrue(get8999(order + "pw").contains("<state>2</state>"));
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

    /**
     * 停止 while a player starts: the command's listener waits for the player's lock, and the
     * player, holding it, reports its state to the same window; the report goes out.
     */
    @Test(timeout = 20000)
    public void statusSentWhileACommandWaitsForThePlayerGoesOut() throws Exception {
        ServerConfig.setProperty("playerport", Integer.toString(freePort()));
        ServerConfig.keyString = null;
        final Object player = new Object();
        final java.util.concurrent.CountDownLatch waiting = new java.util.concurrent.CountDownLatch(1);
        CommandChannel channel = new PlayerChannel(null);
        channel.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                waiting.countDown();
                synchronized (player) {
                }
            }
        });
        channel.start();
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), ConnectionAcceptor.getPort());
        synchronized (player) {
            socket.getOutputStream().write(packet(2, 78, ""));
            waiting.await();
            channel.setPair(78, 3);
        }
        assertArrayEquals(new Object[] { 35, 78, "3" }, read(new DataInputStream(socket.getInputStream())));
        socket.close();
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
