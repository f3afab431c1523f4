package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The browser window opens a page of a local server in a tab, through the browser bridge
 * (ServerHub) and the renderer stand-in, and shows the page title on the tab.
 */
public class BrowserAppTest {

    private static JTabbedPane find(java.awt.Container c) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JTabbedPane) {
                return (JTabbedPane) child;
            }
            if (child instanceof java.awt.Container) {
                JTabbedPane t = find((java.awt.Container) child);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void tabShowsThePageTitle() throws Exception {
        // a bridge port of the test's own
        java.net.ServerSocket free = new java.net.ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty("browser.bridge.port", String.valueOf(free.getLocalPort()));
        free.close();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                byte[] body = "<html><head><title>Local page</title></head><body>hi</body></html>".getBytes("UTF-8");
                ex.sendResponseHeaders(200, body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        try {
            final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/index.html";
            final ActionTarget2[] window = new ActionTarget2[1];
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    window[0] = new ActionTarget2(true, "SNS浏览器", url, null);
                    window[0].setVisible(true);
                }
            });
            final JTabbedPane tabs = find(window[0].getContentPane());
            final String[] title = new String[1];
            for (int i = 0; i < 100; i++) {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        title[0] = tabs.getTitleAt(0);
                    }
                });
                if ("Local page".equals(title[0])) {
                    break;
                }
                Thread.sleep(100);
            }
            assertEquals("Local page", title[0]);
        } finally {
            server.stop(0);
        }
    }
}
