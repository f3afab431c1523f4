package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/**
 * The installer start (C390, as the updaters launch it) unpacks the downloaded update over the
 * program folder. It ends its JVM, so it runs in a child JVM whose folder is a temp folder.
 */
public class UpdateInstallerTest {

    private static File zip(File dir, String name, String text) throws Exception {
        File zip = new File(dir, "updateFile.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry(name));
        out.write(text.getBytes("UTF-8"));
        out.closeEntry();
        out.close();
        return zip;
    }

    private static int runInstaller(File dir, String arg) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, "-cp", classPath(), "C390", arg)
                .directory(dir).inheritIO().start();
        return p.waitFor();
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
    public void unpacksTheUpdateOfTheExpectedSize() throws Exception {
        File dir = Files.createTempDirectory("update").toFile();
        Files.write(new File(dir, "readme.txt").toPath(), "old".getBytes("UTF-8"));
        File zip = zip(dir, "readme.txt", "new version");
        assertEquals(0, runInstaller(dir, "updatesns" + zip.length()));
        assertEquals("new version", new String(Files.readAllBytes(new File(dir, "readme.txt").toPath()), "UTF-8"));
        assertFalse(zip.exists());
        assertFalse(new File(dir, "readme.txt.temp").exists());
    }

    @Test
    public void leavesTheFolderAloneWhenTheSizeDiffers() throws Exception {
        File dir = Files.createTempDirectory("update").toFile();
        Files.write(new File(dir, "readme.txt").toPath(), "old".getBytes("UTF-8"));
        File zip = zip(dir, "readme.txt", "new version");
        assertEquals(0, runInstaller(dir, "updatesns" + (zip.length() + 1)));
        assertEquals("old", new String(Files.readAllBytes(new File(dir, "readme.txt").toPath()), "UTF-8"));
    }

    @Test
    public void putsEveryFileBackWhenTheZipIsBroken() throws Exception {
        File dir = Files.createTempDirectory("update").toFile();
        Files.write(new File(dir, "a.txt").toPath(), "old a".getBytes("UTF-8"));
        Files.write(new File(dir, "b.txt").toPath(), "old b".getBytes("UTF-8"));
        File zip = new File(dir, "updateFile.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("a.txt"));
        out.write("new a".getBytes("UTF-8"));
        out.putNextEntry(new ZipEntry("b.txt"));
        for (int i = 0; i < 2000; i++) {
            out.write(("line " + i + " of b\n").getBytes("UTF-8"));
        }
        out.close();
        byte[] data = Files.readAllBytes(zip.toPath());
        int b = new String(data, "ISO-8859-1").indexOf("b.txt") + 5; // b's compressed data follows its name
        for (int i = b + 100; i < b + 140; i++) {
            data[i] = (byte) 0xff;
        }
        Files.write(zip.toPath(), data);
        assertEquals(0, runInstaller(dir, "updatesns" + data.length));
        assertEquals("old a", new String(Files.readAllBytes(new File(dir, "a.txt").toPath()), "UTF-8"));
        assertEquals("old b", new String(Files.readAllBytes(new File(dir, "b.txt").toPath()), "UTF-8"));
    }
}
