package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The taskbar volume popup: pressing the slider halfway and ticking mute reach the platform
 * (amixer on Linux, a fake one on PATH here).
 */
public class VolumeSliderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Run in a child JVM whose PATH holds the fake amixer; args[0] is the file of its calls. */
    public static void main(String[] args) throws Exception {
        final VolumeControl2 volume = new VolumeControl2();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                volume.execute();
            }
        });
        Thread.sleep(1000);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                OptionPanel slider = volume.painter.content;
                slider.dispatchEvent(new MouseEvent(slider, MouseEvent.MOUSE_PRESSED, 0, 0, 40, 66, 1, false,
                        MouseEvent.BUTTON1));
                slider.checkBox.doClick();
            }
        });
        File calls = new File(args[0]);
        for (int i = 0; i < 100 && (!calls.exists() || Files.readAllLines(calls.toPath()).size() < 4); i++) {
            Thread.sleep(100);
        }
        System.exit(0);
    }

    @Test
    public void sliderAndMuteReachThePlatform() throws Exception {
        File bin = tmp.newFolder("bin");
        File calls = new File(bin, "calls.txt");
        File amixer = new File(bin, "amixer");
        FileWriter w = new FileWriter(amixer);
        w.write("#!/bin/sh\necho \"$@\" >> " + calls.getAbsolutePath() + "\n"
                + "echo \"  Front Left: Playback 22938 [35%] [on]\"\n");
        w.close();
        amixer.setExecutable(true);
        StringBuilder cp = new StringBuilder();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            cp.append(new File(entry).getAbsolutePath()).append(File.pathSeparator);
        }
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "--add-exports", "java.desktop/sun.awt=ALL-UNNAMED", "--add-exports", "java.desktop/sun.swing=ALL-UNNAMED",
                "-cp", cp.toString(), VolumeSliderTest.class.getName(), calls.getAbsolutePath())
                .directory(tmp.getRoot()).inheritIO();
        pb.environment().put("PATH", bin.getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
        assertEquals(0, pb.start().waitFor());
        List<String> lines = Files.readAllLines(calls.toPath());
        assertEquals(Arrays.asList("set Master 50%", "set Master mute"), lines.subList(lines.size() - 2, lines.size()));
    }
}
