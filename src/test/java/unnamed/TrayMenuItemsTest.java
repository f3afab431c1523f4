package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cmsstub.CmsServer;

/**
 * The tray client's menu items: web player, share list, content wizard, movie publish, media scan
 * and CMS sync (a second scan with nothing changed uploads nothing).
 */
public class TrayMenuItemsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Child JVM whose working folder is the test's folder. */
    public static void main(String[] args) throws Exception {
        if (args[0].equals("scan")) {
            ServerConfig.localPeerId = "uuid-node1";
            ShareFileLocator locator = ShareFileLocator.getInstance();
            locator.start(null);
            // the share settings dialog shares the media file
            ButtonPanel share = new ButtonPanel(null, "share", false, 0, locator.asSharer());
            share.shareFile(new File(args[1]));
            share.dispose();
            // two scans, one after the other
            ConfigScanner scanner = ConfigScanner.getInstance();
            for (int n = 0; n < 2; n++) {
                Thread before = scanner.scanThread;
                System.out.println(scanner.startScan());
                while (scanner.scanThread == before || scanner.scanThread.isAlive()) {
                    Thread.sleep(100);
                }
            }
        }
        System.exit(0);
    }

    @Test
    public void webPlayerPageIsServedOnLoopback() throws Exception {
        File zip = tmp.newFile("webplayer.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("index.html"));
        out.write("<html>player</html>".getBytes("UTF-8"));
        out.close();
        HttpServerThread server = new HttpServerThread(8999, zip.getAbsolutePath());
        Thread t = new Thread(server);
        t.setDaemon(true);
        t.start();
        String page = null;
        for (int i = 0; i < 50 && page == null; i++) {
            try {
                page = get("http://127.0.0.1:8999/index.html?snsurl|md5:abc");
            } catch (java.net.ConnectException e) {
                Thread.sleep(100);
            }
        }
        assertEquals("<html>player</html>", page);
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8999/missing.js").openConnection();
        assertEquals(404, c.getResponseCode());
    }

    @Test
    public void shareListMenuUnsharesTheSelectedFile() throws Exception {
        List<FileRecord> shared = new ArrayList<FileRecord>();
        shared.add(new FileRecord("md5:a", tmp.newFile("a.rmvb"), "a", 0));
        shared.add(new FileRecord("md5:b", tmp.newFile("b.rmvb"), "b", 0));
        FileCacheStore store = (FileCacheStore) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { FileCacheStore.class }, (p, m, args) -> {
                    if (m.getName().equals("removeEntries"))
                        shared.removeAll(java.util.Arrays.asList((Object[]) args[0]));
                    return m.getName().equals("getAllEntries") ? shared.toArray() : null;
                });
        // the 共享设置 dialog's list carries the share menu
        ButtonPanel dialog = new ButtonPanel(null, "share", false, 0, store);
        javax.swing.JPopupMenu menu = dialog.table.getComponentPopupMenu();
        assertEquals("复制", ((javax.swing.JMenuItem) menu.getComponent(0)).getText());
        assertEquals("移走共享内容", ((javax.swing.JMenuItem) menu.getComponent(1)).getText());
        dialog.table.setRowSelectionInterval(1, 1);
        String kept = (String) dialog.table.getValueAt(0, 1);
        ((javax.swing.JMenuItem) menu.getComponent(1)).doClick();
        assertEquals(1, shared.size());
        assertEquals(kept, shared.get(0).getFile().getName());
        assertEquals(1, dialog.table.getRowCount());
        dialog.dispose();
    }

    @Test
    public void wizardContentBlockIsReadBack() throws Exception {
        String text = ContentBlockParser.blockStart + "News\n" + ContentBlockParser.homeStart + "http://home.localhost/"
                + ContentBlockParser.homeEnd + "\n";
        PlaylistPanel list = new PlaylistPanel(null);
        String item = ContentBlockParser.contentStart + ContentBlockParser.nameStart + "First" + ContentBlockParser.nameEnd
                + ContentBlockParser.playStart + "sns://type=1;name=a.rmvb" + ContentBlockParser.playEnd
                + ContentBlockParser.contentEnd + "\n";
        list.loadRecords(new ContentBlockParser(text + item + item.replace("First", "Second")));
        ContentBlockParser back = new ContentBlockParser(text + list.collectText());
        assertEquals("News", back.getHeader());
        assertEquals("http://home.localhost/", back.getHomeUrl());
        assertEquals(2, back.getContents().length);
        assertEquals("Second", ContentBlockParser.extractTag(back.getContents()[1], ContentBlockParser.nameStart,
                ContentBlockParser.nameEnd));
        assertEquals("sns://type=1;name=a.rmvb", ContentBlockParser.extractTag(back.getContents()[0],
                ContentBlockParser.playStart, ContentBlockParser.playEnd));
    }

    @Test
    public void publishOpensThePublishPageWithTheChosenFilmsLength() throws Exception {
        // a RealMedia file of 60 s (its PROP header) and 2 KB
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(2048);
        b.put(".RMF".getBytes()).putInt(18).putShort((short) 0).putInt(0).putInt(2);
        b.put("PROP".getBytes()).putInt(50).putShort((short) 0);
        b.putInt(2000).putInt(1500).putInt(600).putInt(500).putInt(10).putInt(60000).putInt(3000);
        File film = tmp.newFile("film.rm");
        java.nio.file.Files.write(film.toPath(), b.array());
        javax.swing.JFileChooser chooser = AppConfig.getFileChooser(); // made before the action asks for it, so both share it
        javax.swing.SwingUtilities.invokeLater(() -> new PublishAction(null).actionPerformed(null));
        for (int i = 0; i < 100 && !chooser.isShowing(); i++) {
            Thread.sleep(100);
        }
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(film);
            chooser.approveSelection();
        });
        IptvMifFrame frame = null;
        for (int i = 0; i < 100 && frame == null; i++) {
            Thread.sleep(100);
            for (java.awt.Frame f : java.awt.Frame.getFrames()) {
                frame = f instanceof IptvMifFrame && f.isShowing() ? (IptvMifFrame) f : frame;
            }
        }
        PublishTypePanel page = frame.pane.publishPanel;
        for (int i = 0; i < 100 && page.getTime().isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(page.isShowing());
        assertEquals("60", page.getTime());
        assertEquals("2", page.getSeconds());
        assertTrue(frame.pane.nextButton.isEnabled());
        frame.pane.nextButton.doClick();
        assertTrue(frame.pane.addressPanel.isShowing());
        frame.dispose();
    }

    @Test
    public void wizardAsksForTheChannelNameWithoutATrayIcon() throws Exception {
        // the platform has put no icon in the tray; a page with no channel name still tells the author
        javax.swing.SwingUtilities.invokeAndWait(() -> new OpenMainFrameAction(null).actionPerformed(null));
        IptvMifFrame frame = null;
        for (java.awt.Frame f : java.awt.Frame.getFrames()) {
            frame = f instanceof IptvMifFrame && f.isShowing() ? (IptvMifFrame) f : frame;
        }
        Controller wizard = frame.pane;
        CreateChannelPanel page = wizard.channelPanel;
        javax.swing.SwingUtilities.invokeLater(() -> {
            for (java.awt.Component c : page.getComponents()) {
                if (c instanceof javax.swing.JTextField && ((javax.swing.JTextField) c).getText().equals(page.getChannelName())) {
                    ((javax.swing.JTextField) c).setText("");
                }
            }
            wizard.nextButton.doClick();
        });
        java.awt.Window message = null;
        for (int i = 0; i < 100 && message == null; i++) {
            Thread.sleep(100);
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                message = w instanceof javax.swing.JDialog && w.isShowing()
                        && AppConfig.title.equals(((javax.swing.JDialog) w).getTitle()) ? w : message;
            }
        }
        assertTrue(message != null);
        message.dispose();
        frame.dispose();
    }

    @Test
    public void scannedMediaIsSyncedToTheCms() throws Exception {
        File dir = tmp.newFolder("server");
        File media = new File(tmp.newFolder("media"), "film.rmvb");
        write(media, "not really a film");
        int port;
        ServerSocket s = new ServerSocket(0);
        port = s.getLocalPort();
        s.close();
        CmsServer cms = new CmsServer("cms", "pw", null);
        cms.start(port);
        try {
            // an entry this node no longer holds
            get("http://127.0.0.1:" + port + "/upload?uname=cms&upass=pw&fid=md5:gone&fname=old.rmvb&mpath=/gone/");
            String base = "http://127.0.0.1:" + port;
            write(new File(dir, "server.properties"), "content_user=cms\ncontent_pwd=pw\nupprotocol=up\ndeprotocol=de\n"
                    + "queryprotocol=q\nupload_add=" + base + "/upload\ndelete_add=" + base + "/delete\nquery_add="
                    + base + "/query\nlink_add=http://link.localhost/\ndir0=" + media.getParent().replace('\\', '/') + "\n");
            Process p = start(dir, "scan", media.getAbsolutePath());
            p.waitFor(60, java.util.concurrent.TimeUnit.SECONDS);
            p.destroy();
            Map entries = cms.getEntries();
            assertEquals(1, entries.size());
            assertTrue(entries.containsValue(media.getAbsolutePath()));
            // the second scan, with nothing changed, uploads nothing
            int uploads = 0;
            for (Object r : cms.getRequests()) {
                uploads += ((Object[]) r)[0].equals("/upload") ? 1 : 0;
            }
            assertEquals(2, uploads);
            assertFalse(entries.containsKey("md5:gone"));
            assertTrue(((String) entries.keySet().iterator().next()).startsWith("md5:"));
        } finally {
            cms.stop();
        }
    }

    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = c.getInputStream();
        StringBuilder sb = new StringBuilder();
        int b;
        while ((b = in.read()) != -1) {
            sb.append((char) b);
        }
        in.close();
        return sb.toString();
    }

    /** The class path with its entries made absolute, for a child in another folder. */
    static String classPath() {
        StringBuilder cp = new StringBuilder();
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) {
            cp.append(cp.length() == 0 ? "" : File.pathSeparator).append(new File(e).getAbsolutePath());
        }
        return cp.toString();
    }

    private static void write(File f, String text) throws Exception {
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
    }

    private static Process start(File dir, String... args) throws Exception {
        List<String> cmd = new ArrayList<String>();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        cmd.add("-cp");
        cmd.add(classPath());
        cmd.add(TrayMenuItemsTest.class.getName());
        for (String a : args) {
            cmd.add(a);
        }
        return new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
                .redirectOutput(new File(dir, "child.log")).start();
    }
}
