package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Run in a child JVM whose working folder is the test's folder: prints what the settings
     * classes read there, after storing a background image when asked to.
     */
    public static void main(String[] args) {
        if (args[0].equals("write")) {
            AppSettings2.getInstance().setBackImage("backimage/sea.jpg");
        }
        System.out.println(AppConfig2.getInstance().getInt(AppConfig2.taskbarHeightKey));
        System.out.println(AppConfig.webHost);
        System.out.println(AppConfig.getResource("com.sns.app.tray.joining"));
        System.out.println(AppSettings2.getInstance().getBackImage());
        SessionStore.setUser("abc");
        System.out.println(AppConfig.getConfigValue(AppConfig.downloadDirKey));
    }

    @Test
    public void settingsAndStringsComeFromTheWorkingFolder() throws Exception {
        File dir = tmp.newFolder("shell");
        write(new File(dir, "env.properties"), "taskbarheight=33\n");
        write(new File(dir, "server.properties"), "web=http://www.localhost/\nbusiness=http://business.localhost/\n");
        new File(dir, "resource").mkdir();
        write(new File(dir, "resource/languageset.dat"), "language=1\n");
        new File(dir, "data").mkdir();
        write(new File(dir, "configureset.dat"), "downfiledir=c:\n");
        new File(dir, "configure/abc").mkdirs();
        write(new File(dir, "configure/abc/abcset.dat"), "downfiledir=d:\n");

        List<String> first = run(dir, "write");
        assertEquals("33", first.get(0));
        assertEquals("http://www.localhost/", first.get(1));
        assertEquals("Joining the network...", first.get(2));
        assertEquals("backimage/sea.jpg", first.get(3));
        // The user's own settings win over the shared ones.
        assertEquals("d:", first.get(4));
        // A new start reads the setting back from data/app.dat.
        assertEquals("backimage/sea.jpg", run(dir, "read").get(3));
    }

    @Test
    public void imagesComeFromTheClassPathWhenThereIsNoImagePack() {
        assertEquals(16, AppUtils.loadImage("skin/icon.png").getIconWidth());
        assertNotNull(AppConfig.getIcon("main/video-normal.gif"));
    }

    private static List<String> run(File dir, String mode) throws Exception {
        StringBuilder cp = new StringBuilder();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            cp.append(new File(entry).getAbsolutePath()).append(File.pathSeparator);
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, "-cp", cp.toString(), SettingsTest.class.getName(), mode)
                .directory(dir).redirectErrorStream(true).start();
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
        String line;
        while ((line = reader.readLine()) != null) {
            lines.add(line);
        }
        assertEquals(lines.toString(), 0, p.waitFor());
        return lines;
    }

    private static void write(File file, String text) throws Exception {
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }
}
