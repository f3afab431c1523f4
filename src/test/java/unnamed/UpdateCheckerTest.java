package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Random;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The shell's updater finds a newer version on the update host (a local server here), downloads
 * it and checks its size and MD5. The updater saves to its working folder, so it runs in a child
 * JVM (main below) whose folder is a temp folder.
 */
public class UpdateCheckerTest {

    /** child: runs one update check against the host in args[0]; prints complete, failed, saved */
    public static void main(String[] args) {
        AppUtils.websiteUrl = args[0];
        AppUtils.version = "3.4.7";
        AppUtils.channel = "1";
        UpdateDownloadTask task = new UpdateDownloadTask();
        new UpdateChecker(task).run();
        System.out.println("result " + task.downloadComplete + " " + task.downloadFailed + " "
                + new File("updateFile.zip").length() + " " + progress(task.downloader));
        if (task.downloadComplete) {
            new UpdateAction(task).actionPerformed(null); // 立即更新: starts the installer and exits
        }
        System.exit(0);
    }

    /** the value of the progress bar in the download window */
    private static int progress(java.awt.Container c) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof javax.swing.JProgressBar) {
                return ((javax.swing.JProgressBar) child).getValue();
            }
            if (child instanceof java.awt.Container && progress((java.awt.Container) child) >= 0) {
                return progress((java.awt.Container) child);
            }
        }
        return -1;
    }

    private static String check(byte[] zip, String md5, File dir) throws Exception {
        final String props = "versions=3.4.8\nbuild=1\n3.4.7-3.4.8md5=" + md5 + "\n3.4.7-3.4.8filesize=" + zip.length + "\n";
        final byte[] file = zip;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                String path = ex.getRequestURI().getPath();
                byte[] body = path.equals("/update/update.properties") ? props.getBytes("ISO-8859-1")
                        : path.equals("/update/updatefile3.4.7-3.4.8.zip") ? file : null;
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
        try {
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            Process p = new ProcessBuilder(java, "-cp", classPath(), UpdateCheckerTest.class.getName(),
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/").directory(dir).redirectErrorStream(true).start();
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            String result = null;
            while ((line = in.readLine()) != null) {
                System.err.println(line);
                if (line.startsWith("result ")) {
                    result = line.substring(7);
                }
            }
            p.waitFor();
            return result;
        } finally {
            server.stop(0);
        }
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder("md5:");
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** the test class path with absolute entries, for a child JVM in another folder */
    static String classPath() {
        StringBuilder sb = new StringBuilder();
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) {
            sb.append(sb.length() == 0 ? "" : File.pathSeparator).append(new File(e).getAbsolutePath());
        }
        return sb.toString();
    }

    @Test
    public void downloadsAndChecksTheNewerVersion() throws Exception {
        byte[] zip = new byte[40000];
        new Random(1).nextBytes(zip);
        File dir = Files.createTempDirectory("updater").toFile();
        // stands for the bundled Windows java that 立即更新 runs: records the installer command
        File javaw = new File(dir, "run/bin/javaw.exe");
        javaw.getParentFile().mkdirs();
        Files.write(javaw.toPath(), "#!/bin/sh\necho \"$@\" > args.txt\n".getBytes("UTF-8"));
        javaw.setExecutable(true);
        assertEquals("true false " + zip.length + " " + zip.length, check(zip, md5(zip), dir));
        for (int i = 0; i < 100 && new File(dir, "args.txt").length() == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals("-cp \"" + new File(dir, "lib/p2prun.jar").getAbsolutePath() + "\" C390 updatesns" + zip.length,
                new String(Files.readAllBytes(new File(dir, "args.txt").toPath()), "UTF-8").trim());
    }

    @Test
    public void refusesADownloadWithTheWrongMd5() throws Exception {
        byte[] zip = new byte[40000];
        new Random(2).nextBytes(zip);
        assertEquals("false true " + zip.length + " 0", check(zip, md5(new byte[1]), Files.createTempDirectory("updater").toFile()));
    }
}
