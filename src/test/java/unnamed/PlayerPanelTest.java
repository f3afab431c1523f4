package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * The player window against the local command server made at login (PlayerChannel joined to a
 * PlayManager, as BaseFrame2.startServices makes them): a typed sns:// link of a shared title
 * plays in the player stand-in, the panel shows its progress, a seek moves the player and stop
 * stops it.
 */
public class PlayerPanelTest {

    @Test
    public void linkTypedInThePanelPlaysShowsProgressSeeksAndStops() throws Exception {
        ServerConfig.setProperty("playerport", "8992");
        ServerConfig.setProperty(ServerConfig.PLAYER_KEY,
                "java -cp " + System.getProperty("java.class.path") + " snsplayer.SnsPlayer");
        SessionManager hub = new SessionManager();
        hub.createSession();
        PacketDispatcher ctx = new PacketDispatcher(null);
        ctx.setHub(hub);
        PlayManager manager = new PlayManager(ctx);
        PlayerChannel channel = new PlayerChannel(manager);
        channel.start();
        TrayNotifier.playerChannel = channel;

        // a title shared on this node
        File title = File.createTempFile("title", ".rmvb");
        title.deleteOnExit();
        FileOutputStream out = new FileOutputStream(title);
        out.write(new byte[70 * 1024]);
        out.close();
        Object[] digest = Md5Util.digest(title);
        ShareFileLocator.getInstance().start(ctx);
        ShareFileLocator.getInstance().storeEntry(title, (String) digest[0], (byte[]) digest[1]);

        AppSettings2.getInstance().setSizeLocked(true);
        PlayerPanel panel = new PlayerPanel();
        InfoPanel info = (InfoPanel) find(panel, InfoPanel.class);
        ((UrlBar) find(panel, UrlBar.class)).urlField.setText("sns://type=1;name=movie.rmvb;len=71680;time=10;id="
                + digest[0] + ";add=peer1");
        // the client connects once a second; a link sent before that waits in its queue
        panel.loadUrl();
        waitFor(info.nameLabel, "正在播放:movie.rmvb");
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && (position(info) <= 0 || position(info) > 3000)) {
            Thread.sleep(50);
        }
        assertTrue("no position shown", position(info) > 0 && position(info) <= 3000);

        // the player seeks to the next whole second, 7 s
        panel.seekTo(6000);
        end = System.currentTimeMillis() + 2500;
        while (System.currentTimeMillis() < end && position(info) < 7000) {
            Thread.sleep(50);
        }
        assertTrue("seek did not move the player", position(info) >= 7000);

        panel.sendMediaId();
        waitFor(info.nameLabel, "停止播放");
        assertTrue(manager.getPlayer() instanceof WaitStateHandler);
        channel.close();
    }

    /** A link whose id is its last field, without a closing ';': once it plays, the panel still closes. */
    @Test
    public void panelPlayingALinkEndingInItsIdCloses() throws Exception {
        PlayerPanel panel = new PlayerPanel();
        ((UrlBar) find(panel, UrlBar.class)).urlField.setText(
                "sns://type=1;name=movie.rmvb;len=71680;time=10;add=peer1;id=0123456789abcdef0123456789abcdef");
        panel.loadUrl();
        panel.handleMessage(32, "0@#&&#@movie.rmvb");
        panel.flush();
    }

    private static long position(InfoPanel info) {
        String text = info.titleLabel.getText();
        return text.indexOf('/') > 0 ? Long.parseLong(text.substring(0, text.indexOf('/'))) : -1;
    }

    private static void waitFor(javax.swing.JLabel label, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !text.equals(label.getText())) {
            Thread.sleep(100);
        }
        assertEquals(text, label.getText());
    }

    private static Component find(Container parent, Class type) {
        Component[] all = parent.getComponents();
        for (int i = 0; i < all.length; i++) {
            if (type.isInstance(all[i])) {
                return all[i];
            }
            if (all[i] instanceof Container && find((Container) all[i], type) != null) {
                return find((Container) all[i], type);
            }
        }
        return null;
    }
}
