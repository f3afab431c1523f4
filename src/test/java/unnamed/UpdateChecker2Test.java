package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The tray client's updater finds a newer version on the web host (a local server here),
 * downloads and checks it, shows its dialog, and "现在升级" starts the installer, which unpacks the
 * update. The updater works in its folder and ends its JVM, so it runs in a child JVM (main
 * below) in a temp folder made a program folder as the README step does.
 */
public class UpdateChecker2Test {

    /** child: one update check against the host in args[0], then clicks upgrade in the dialog */
    public static void main(String[] args) throws Exception {
        AppConfig.webHost = args[0];
        AppConfig.version = "3.5.0";
        AppConfig.channel = "1";
        new UpdateChecker2().run();
        final AbstractButton[] upgrade = new AbstractButton[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Window w : Window.getWindows()) {
                    if (w instanceof UpdateDialog && w.isShowing()) {
                        upgrade[0] = find(w);
                    }
                }
            }
        });
        System.out.println("dialog " + (upgrade[0] != null));
        if (upgrade[0] != null) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    upgrade[0].doClick();
                }
            });
        }
        System.exit(0);
    }

    private static AbstractButton find(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && "现在升级".equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container && find((Container) child) != null) {
                return find((Container) child);
            }
        }
        return null;
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder("md5:");
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** the test class path with absolute entries, for a JVM in another folder */
    private static String classPath() {
        StringBuilder sb = new StringBuilder();
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) {
            sb.append(sb.length() == 0 ? "" : File.pathSeparator).append(new File(e).getAbsolutePath());
        }
        return sb.toString();
    }

    private static byte[] zip() throws Exception {
        File zipFile = File.createTempFile("update", ".zip");
        ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(zipFile));
        zout.putNextEntry(new ZipEntry("readme.txt"));
        zout.write("new version".getBytes("UTF-8"));
        zout.close();
        return Files.readAllBytes(zipFile.toPath());
    }

    /** serves the update with the md5 given and runs the child in dir; gives its dialog line */
    private static String check(File dir, final byte[] zip, String md5) throws Exception {
        Files.write(new File(dir, "readme.txt").toPath(), "old".getBytes("UTF-8"));
        final String props = "versions=3.5.1\nbuild=1\n3.5.0-3.5.1md5=" + md5 + "\n3.5.0-3.5.1filesize=" + zip.length + "\n";
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        UpdateCheckerTest.programFolder(dir);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                String path = ex.getRequestURI().getPath();
                byte[] body = path.equals("/update/update.properties") ? props.getBytes("ISO-8859-1")
                        : path.equals("/update/updatefile3.5.0-3.5.1.zip") ? zip : null;
                if (body == null) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    ex.sendResponseHeaders(200, body.length);
                    OutputStream out = ex.getResponseBody();
                    out.write(body);
                    out.close();
                }
                ex.close();
            }
        });
        server.start();
        String dialog = null;
        try {
            Process p = new ProcessBuilder(java, "-cp", classPath(), UpdateChecker2Test.class.getName(),
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/").directory(dir).redirectErrorStream(true).start();
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                System.err.println(line);
                if (line.startsWith("dialog ")) {
                    dialog = line;
                }
            }
            p.waitFor();
        } finally {
            server.stop(0);
        }
        return dialog;
    }

    @Test
    public void findsDownloadsAndInstallsTheNewerVersion() throws Exception {
        File dir = Files.createTempDirectory("client-update").toFile();
        byte[] zip = zip();
        assertEquals("dialog true", check(dir, zip, md5(zip)));
        File readme = new File(dir, "readme.txt");
        for (int i = 0; i < 200 && new File(dir, "updateFile.zip").exists(); i++) {
            Thread.sleep(100);
        }
        assertEquals("new version", new String(Files.readAllBytes(readme.toPath()), "UTF-8"));
    }

    @Test
    public void refusesADownloadWithTheWrongMd5() throws Exception {
        assertEquals("dialog false", check(Files.createTempDirectory("client-update").toFile(), zip(), md5(new byte[1])));
    }
}
