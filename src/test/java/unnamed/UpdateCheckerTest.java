package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The shell's updater finds a newer version on the update host (a local server here), downloads
 * it and checks its size and MD5; 立即更新 hands over through the launcher stand-ins to the
 * installer, which starts the shell again. The updater saves to its working folder, so it runs in
 * a child JVM (main below) whose folder is a temp folder.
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

    /** serves the update, runs the child in dir; gives its result line and how often update.properties was asked for */
    private static String check(byte[] zip, String md5, File dir) throws Exception {
        final String props = "versions=3.4.8\nbuild=1\n3.4.7-3.4.8md5=" + md5 + "\n3.4.7-3.4.8filesize=" + zip.length + "\n";
        final byte[] file = zip;
        final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                String path = ex.getRequestURI().getPath();
                requests.add(path);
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
        String site = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            // the shell's arguments when the installer starts it again: the version the update brings
            Files.write(new File(dir, "netapp.args").toPath(), ("3.4.8 1 " + site).getBytes("UTF-8"));
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            Process p = new ProcessBuilder(java, "-cp", classPath(), UpdateCheckerTest.class.getName(), site)
                    .directory(dir).redirectErrorStream(true).start();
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
            // after an install the restarted shell checks for updates again
            for (int i = 0; i < 600 && result.startsWith("true") && Collections.frequency(requests, "/update/update.properties") < 2; i++) {
                Thread.sleep(100);
            }
            // ends the restarted shell: the process in dir that was given this site
            for (ProcessHandle h : ProcessHandle.allProcesses().toArray(ProcessHandle[]::new)) {
                if (h.info().arguments().map(a -> Arrays.asList(a).contains(site)).orElse(false)
                        && new File("/proc/" + h.pid() + "/cwd").getCanonicalFile().equals(dir.getCanonicalFile())) {
                    h.destroy();
                }
            }
            return result + " " + Collections.frequency(requests, "/update/update.properties");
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

    /**
     * Makes dir a program folder for the hand-over as the README step does: the launcher stand-in
     * run/bin/javaw.exe, and lib/p2prun.jar made from the build (here a jar whose class path is
     * this test's).
     */
    static void programFolder(File dir) throws Exception {
        new File(dir, "run/bin").mkdirs();
        Files.copy(new File(System.getProperty("basedir"), "stubs/launcher/javaw.exe").toPath(), new File(dir, "run/bin/javaw.exe").toPath(),
                StandardCopyOption.COPY_ATTRIBUTES);
        new File(dir, "lib").mkdirs();
        StringBuilder cp = new StringBuilder();
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) {
            cp.append(new File(e).toURI()).append(' ');
        }
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH, cp.toString().trim());
        new JarOutputStream(new FileOutputStream(new File(dir, "lib/p2prun.jar")), manifest).close();
    }

    @Test
    public void downloadsInstallsAndRestartsTheShell() throws Exception {
        File zipFile = File.createTempFile("update", ".zip");
        ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(zipFile));
        zout.putNextEntry(new ZipEntry("readme.txt"));
        zout.write("new version".getBytes("UTF-8"));
        zout.close();
        byte[] zip = Files.readAllBytes(zipFile.toPath());
        File dir = Files.createTempDirectory("updater").toFile();
        Files.write(new File(dir, "readme.txt").toPath(), "old".getBytes("UTF-8"));
        programFolder(dir);
        Files.copy(new File(System.getProperty("basedir"), "stubs/launcher/netapp.exe").toPath(), new File(dir, "netapp.exe").toPath(),
                StandardCopyOption.COPY_ATTRIBUTES);
        // 立即更新 hands over to the installer, which unpacks the update and starts the shell again
        assertEquals("true false " + zip.length + " " + zip.length + " 2", check(zip, md5(zip), dir));
        assertEquals("new version", new String(Files.readAllBytes(new File(dir, "readme.txt").toPath()), "UTF-8"));
    }

    @Test
    public void refusesADownloadWithTheWrongMd5() throws Exception {
        byte[] zip = new byte[40000];
        new Random(2).nextBytes(zip);
        assertEquals("false true " + zip.length + " 0 1", check(zip, md5(new byte[1]), Files.createTempDirectory("updater").toFile()));
    }
}
