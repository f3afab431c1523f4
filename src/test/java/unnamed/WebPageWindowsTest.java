package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The windows that show web pages (browser, widget manager, background dialog, guide, hot video), launched
 * by their app names, open on their pages of a local server, and the links of those pages do their
 * work (a page's window.open of a command:// address is the window's command). The pages come
 * from a folder of the working directory, served on loopback; the auth and pay hosts reach the
 * same server as the JVM's HTTP proxy. Renderer events a user's click would cause
 * are handed in as the renderer sends them. Each check runs in a new JVM in a new temporary
 * working folder (the windows write data/).
 */
public class WebPageWindowsTest {

    // ---- started in the child JVM ----

    static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    static String site;

    public static void main(String[] args) throws Exception {
        try {
            Method check = WebPageWindowsTest.class.getDeclaredMethod(args[0]);
            check.invoke(null);
        } catch (Throwable t) {
            t.printStackTrace(System.out);
            System.exit(2);
        }
        System.exit(0);
    }

    static void check(boolean ok, String what) {
        if (!ok) {
            System.out.println("FAILED: " + what + "; requests: " + requests);
            System.exit(1);
        }
    }

    static void page(String path, String title) throws Exception {
        page(path, title, "");
    }

    static void page(String path, String title, String body) throws Exception {
        File f = new File("www" + path + (path.endsWith("/") ? "index.html" : ""));
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), ("<html><head><title>" + title + "</title></head><body>" + body + "</body></html>").getBytes("UTF-8"));
    }

    /** Serves www/, bridge on a port of its own, launches run from now on. */
    static void start() throws Exception {
        ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty("browser.bridge.port", String.valueOf(free.getLocalPort()));
        free.close();
        new File("data").mkdirs();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", (HttpExchange ex) -> {
            String uri = ex.getRequestURI().toString();
            requests.add(uri);
            File f = new File("www" + ex.getRequestURI().getPath());
            if (f.isDirectory()) f = new File(f, "index.html");
            byte[] body = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
            ex.sendResponseHeaders(f.isFile() ? 200 : 404, f.isFile() ? body.length : -1);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        site = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        AppUtils.websiteUrl = site;
        AppLauncher.getInstance().restoreApps();
    }

    static boolean requested(String uri) throws Exception {
        for (int i = 0; i < 150; i++) {
            if (requests.contains(uri)) return true;
            Thread.sleep(100);
        }
        return false;
    }

    static MainPanel find(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof MainPanel) return (MainPanel) child;
            if (child instanceof Container) {
                MainPanel p = find((Container) child);
                if (p != null) return p;
            }
        }
        return null;
    }

    /** The browser panel of the showing window of the given class. */
    static MainPanel panelOf(Class<?> type) throws Exception {
        MainPanel[] found = new MainPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing()) found[0] = find(w);
        });
        return found[0];
    }

    /** What the renderer sends for an event of the panel's page. */
    static void rendererSays(MainPanel panel, int event, String text) throws Exception {
        MessageReaderThread.dispatch(panel.getWindowId() + "," + event + ",0," + text);
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> { });
    }

    static void checkWidgetManagerLinkOpensWidget() throws Exception {
        page("/widgetmanager/", "widgets", "<script>window.open('command://widgetManager&data=[id=clock;1;2;3]')</script>");
        start();
        AppSettings2.openApp("com.sns.tv.app.widget.WidgetManagerApp", null);
        check(requested("/widgetmanager/"), "widget manager page loaded");
        MainPanel panel = panelOf(WidgetManagerWindow.class);
        check(panel != null, "widget manager window shows its page");
        for (int i = 0; i < 50 && WindowRegistry.getInstance().findFrameByName("unnamed.ClockWidget") == null; i++) Thread.sleep(100);
        check(WindowRegistry.getInstance().findFrameByName("unnamed.ClockWidget") != null, "clock widget opened");
        check(AppSettings2.getInstance().getLaunchEntries() != null
                && AppSettings2.getInstance().getLaunchEntries()[0][0].equals("com.sns.tv.app.widget.clock.ClockApp"),
                "clock widget kept as a launch entry");
        // its side tab: a drag from the grip moves the clock, a press on the close mark closes it for good
        Window clock = null;
        for (int i = 0; i < 50 && clock == null; i++, Thread.sleep(100))
            for (Window w : Window.getWindows()) if (w instanceof ClockWindow && w.isShowing()) clock = w;
        ClockWindow widget = (ClockWindow) clock;
        ClockFace tab = ClockWidgetTest.findFace(widget.getContentPane());
        int top = clock.getY();
        SwingUtilities.invokeAndWait(() -> {
            widget.setHovered(true);
            tab.dispatchEvent(new java.awt.event.MouseEvent(tab, java.awt.event.MouseEvent.MOUSE_PRESSED, 0,
                    java.awt.event.InputEvent.BUTTON1_DOWN_MASK, 7, 30, 1, false, java.awt.event.MouseEvent.BUTTON1));
            tab.dispatchEvent(new java.awt.event.MouseEvent(tab, java.awt.event.MouseEvent.MOUSE_DRAGGED, 0,
                    java.awt.event.InputEvent.BUTTON1_DOWN_MASK, 7, 60, 1, false, java.awt.event.MouseEvent.NOBUTTON));
        });
        check(clock.getY() == top + 30 && clock.isShowing(), "a drag of the tab moves the clock");
        SwingUtilities.invokeAndWait(() -> tab.dispatchEvent(new java.awt.event.MouseEvent(tab, java.awt.event.MouseEvent.MOUSE_PRESSED, 0,
                java.awt.event.InputEvent.BUTTON1_DOWN_MASK, 7, 5, 1, false, java.awt.event.MouseEvent.BUTTON1)));
        check(!clock.isShowing(), "the tab's close mark closes the clock");
        check(!new String(Files.readAllBytes(new File("data/app.dat").toPath()), "ISO-8859-1").contains("ClockApp"),
                "the closed clock is no longer started with the shell");
    }

    static void checkWallpaperLinkDownloadsAndApplies() throws Exception {
        File picture = new File("www/img/b.png");
        picture.getParentFile().mkdirs();
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(2000, 1500, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 2000 * 1500; x++) image.setRGB(x % 2000, x / 2000, 0xff0000);
        javax.imageio.ImageIO.write(image, "png", picture);
        start();
        CanvasHost desktop = ShellTest.start();
        AppUtils.websiteUrl = site;
        page("/skinmanager/", "skins", "<script>window.open('command://skinManager&data=[1;b;url=" + site + "img/b.png;d]')</script>");
        AppSettings2.openApp("com.sns.tv.app.skin.SkinManagerApp", null);
        check(requested("/skinmanager/"), "background page loaded");
        MainPanel panel = panelOf(SkinSettingsDialog.class);
        check(panel != null, "background dialog shows its page");
        File saved = new File("data/wallpaper/b.png");
        for (int i = 0; i < 100 && !saved.getAbsolutePath().equals(AppSettings2.getInstance().getBackImage()); i++)
            Thread.sleep(100);
        check(saved.length() == picture.length(), "wallpaper downloaded to data/wallpaper");
        check(saved.getAbsolutePath().equals(AppSettings2.getInstance().getBackImage()), "wallpaper applied");
        check(ShellTest.onEdt(() -> desktop.getImage().getRGB(desktop.getWidth() - 5, 5)) == 0xffff0000, "the desktop shows the wallpaper");
    }

    static void checkWallpaperSentWithoutALengthApplies() throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        // a host that sends the picture chunked, with no Content-Length
        HttpServer host = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        host.createContext("/", (HttpExchange ex) -> {
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        host.start();
        start();
        ShellTest.start();
        AppUtils.websiteUrl = site;
        page("/skinmanager/", "skins", "<script>window.open('command://skinManager&data=[1;c;url=http://127.0.0.1:"
                + host.getAddress().getPort() + "/img/c.png;d]')</script>");
        AppSettings2.openApp("com.sns.tv.app.skin.SkinManagerApp", null);
        File saved = new File("data/wallpaper/c.png");
        for (int i = 0; i < 100 && !saved.getAbsolutePath().equals(AppSettings2.getInstance().getBackImage()); i++)
            Thread.sleep(100);
        check(saved.length() == png.size(), "wallpaper downloaded to data/wallpaper");
        check(saved.getAbsolutePath().equals(AppSettings2.getInstance().getBackImage()), "wallpaper applied");
    }

    static void checkGuideAndHotVideoOpenOnTheirPages() throws Exception {
        page("/guide/", "hot");
        page("/film/", "film");
        start();
        AppSettings2.openApp("com.sns.tv.app.account.AccountApp", null);
        check(requested("http://auth.portal-a.example/kutv/"), "guide window on the auth service page");
        check(panelOf(GuideWindow.class) != null, "guide window shows");
        AppSettings2.openApp("com.sns.tv.app.widget.hot.HotApp", null);
        check(requested("/guide/"), "hot video widget on the guide page");
        MainPanel hot = panelOf(HotWidget.class);
        check(hot != null, "hot video widget shows");
        boolean[] shown = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            Window w = SwingUtilities.getWindowAncestor(hot);
            java.awt.Rectangle page = SwingUtilities.convertRectangle(hot.getParent(), hot.getBounds(), w);
            shown[0] = !page.isEmpty() && w.getShape() != null && w.getShape().contains(page);
        });
        check(shown[0], "the hot video widget's shape leaves its page visible");
        rendererSays(hot, MessageReaderThread.POPUP, "command://play&data=[1;2;url=" + site + "film/;4;channel=x#]");
        check(requested("/film/"), "play link opens the channel in the browser");
    }

    static void checkChargeLinksAreRouted() throws Exception {
        page("/start/", "start");
        page("/other/", "other");
        start();
        AppSettings2.openApp("com.sns.tv.app.account.AccountApp", new Object[] { site + "start/" });
        check(requested("/start/"), "account page loaded");
        MainPanel panel = panelOf(GuideWindow.class);
        rendererSays(panel, MessageReaderThread.LINK, site + "p/selectCharge.seam?freeId=7");
        check(requested("http://auth.portal-a.example/kutv/selectCharge.seam?freeId=7"), "free charge goes to the auth page");
        rendererSays(panel, MessageReaderThread.LINK, site + "p/charge.seam");
        check(requested("http://pay.portal-a.example/kutv/charge.seam"), "charge goes to the pay page");
        rendererSays(panel, MessageReaderThread.LINK, site + "other/");
        check(requested("/other/"), "other links open in the browser");
    }

    static void checkFaviconOnTheBrowserTab() throws Exception {
        page("/", "home");
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(78).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0).putShort((short) 1).putShort((short) 1);
        b.putInt(0).putShort((short) 1).putShort((short) 24).putInt(56).putInt(22);
        b.putInt(40).putInt(4).putInt(2).putShort((short) 1).putShort((short) 24).put(new byte[24]);
        b.put(new byte[] {10, 20, 30, 0, 0, 0, 0, 0, 0, 0, 0, (byte) 255}).put(new byte[4]);
        Files.write(new File("www/favicon.ico").toPath(), b.array());
        start();
        AppSettings2.openAppWithIcon("com.sns.tv.app.browser.BrowserApp", "t", new Object[] { Boolean.TRUE, "t", "http://www.site.test/" }, null);
        check(requested("http://www.site.test/favicon.ico"), "favicon fetched from the page host");
        javax.swing.Icon[] icon = new javax.swing.Icon[1];
        for (int i = 0; i < 50 && icon[0] == null; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows())
                    if (w instanceof ActionTarget2 && w.isShowing())
                        icon[0] = ((TabCloseButton) ((ActionTarget2) w).tabs.tabBar.getComponent()).getIcon();
            });
        }
        check(icon[0] != null && icon[0].getIconWidth() == 16, "tab shows the 16x16 favicon");
    }

    static void checkDesktopIconOpensItsPageHere() throws Exception {
        page("/film/", "film");
        start();
        ServerConfig.setProperty(ServerConfig.SHORTCUT_HOST_KEY, site);
        CanvasHost desktop = ShellTest.start();
        SwingUtilities.invokeAndWait(() -> SelectionHandler.getInstance().onMouseClicked(new java.awt.event.MouseEvent(
                ShellTest.iconOf(desktop, "webfilm.dat"), java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, 1)));
        check(requested("/film/"), "the film icon opens its page on the shortcut host");
    }

    static ActionTarget2 browser() throws Exception {
        ActionTarget2[] found = new ActionTarget2[1];
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof ActionTarget2 && w.isShowing()) found[0] = (ActionTarget2) w;
        });
        return found[0];
    }

    /** The browser window's tab headers, in order, as "title" or "*title" for the selected one. */
    static String headers(ActionTarget2 w) throws Exception {
        StringBuilder sb = new StringBuilder();
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : w.tabs.tabBar.getComponents())
                sb.append(((TabCloseButton) c).isSelected() ? "*" : "").append(((TabCloseButton) c).getText()).append('|');
        });
        return sb.toString();
    }

    /** A left click released on the header at (x, y); a negative x counts from its right edge. */
    static void click(ActionTarget2 w, int index, int x, int y) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Component h = w.tabs.tabBar.getComponent(index);
            h.dispatchEvent(new java.awt.event.MouseEvent(h, java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0,
                    x < 0 ? h.getWidth() + x : x, y, 1, false, java.awt.event.MouseEvent.BUTTON1));
        });
    }

    static void checkBrowserTabsOpenSelectAndClose() throws Exception {
        page("/start/", "start", "<script>window.open('../second/')</script>");
        page("/second/", "second");
        start();
        AppSettings2.openApp("com.sns.tv.app.browser.BrowserApp", new Object[] { Boolean.FALSE, "t", site + "start/" });
        check(requested("/start/"), "browser page loaded");
        ActionTarget2 w = browser();
        // the page opens a second page
        check(requested("/second/"), "second page loaded");
        for (int i = 0; i < 50 && !headers(w).equals("start|*second|"); i++) Thread.sleep(100);
        check(headers(w).equals("start|*second|"), "second tab header selected: " + headers(w));
        click(w, 0, 30, 12);
        check(headers(w).equals("*start|second|") && w.tabs.selectedPage().getName().equals("page1"), "a click on the header selects its page");
        click(w, 0, -18, 14);
        check(headers(w).equals("*second|") && w.tabs.selectedPage().getName().equals("page2"), "its close icon closes it");
        click(w, 0, -18, 14);
        Thread.sleep(300);
        check(!w.isShowing() && browser() == null, "the last close closes the window");
    }

    // ---- the tests ----

    private static void run(String check) throws Exception {
        ShellTest.runInJvm(WebPageWindowsTest.class, check);
    }

    @Test public void widgetManagerLinkOpensWidgetItsTabMovesAndClosesIt() throws Exception { run("checkWidgetManagerLinkOpensWidget"); }
    @Test public void wallpaperLinkDownloadsAndApplies() throws Exception { run("checkWallpaperLinkDownloadsAndApplies"); }
    @Test public void wallpaperSentWithoutALengthApplies() throws Exception { run("checkWallpaperSentWithoutALengthApplies"); }
    @Test public void guideAndHotVideoOpenOnTheirPages() throws Exception { run("checkGuideAndHotVideoOpenOnTheirPages"); }
    @Test public void faviconOnTheBrowserTab() throws Exception { run("checkFaviconOnTheBrowserTab"); }
    @Test public void desktopIconOpensItsPageHere() throws Exception { run("checkDesktopIconOpensItsPageHere"); }
    @Test public void chargeLinksAreRouted() throws Exception { run("checkChargeLinksAreRouted"); }
    @Test public void browserTabsOpenSelectAndClose() throws Exception { run("checkBrowserTabsOpenSelectAndClose"); }
}
