package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PlatformTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void volumeAndMuteReachTheNativeLibrary() {
        SystemControl control = new SystemControl();
        assertTrue(control.setVolume2(30));
        assertTrue(control.setMute2(true));
        assertArrayEquals(new int[] {30, 1, 2}, control.getVolume());
        assertTrue(control.isMute());
    }

    /** Run in a child JVM: the volume as the settings facade gets it, then a new volume set. */
    public static void main(String[] args) {
        System.out.println(Arrays.toString(AppSettings2.getInstance().getVolume()));
        System.out.println(AppSettings2.getInstance().setVolume2(40, 0, 0));
    }

    @Test
    public void onLinuxTheVolumeGoesThroughAmixer() throws Exception {
        Assume.assumeTrue(System.getProperty("os.name").toLowerCase().indexOf("linux") >= 0);
        File bin = tmp.newFolder("bin");
        File calls = new File(bin, "calls.txt");
        File amixer = new File(bin, "amixer");
        FileWriter w = new FileWriter(amixer);
        w.write("#!/bin/sh\necho \"$@\" >> " + calls.getAbsolutePath() + "\n"
                + "echo \"Simple mixer control 'Master',0\"\n"
                + "echo \"  Limits: Playback 0 - 65536\"\n"
                + "echo \"  Front Left: Playback 22938 [35%] [off]\"\n"
                + "echo \"  Front Right: Playback 22938 [35%] [off]\"\n");
        w.close();
        amixer.setExecutable(true);

        StringBuilder cp = new StringBuilder();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            cp.append(new File(entry).getAbsolutePath()).append(File.pathSeparator);
        }
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                cp.toString(), PlatformTest.class.getName()).directory(tmp.getRoot()).redirectErrorStream(true);
        pb.environment().put("PATH", bin.getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
        Process p = pb.start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
        assertEquals("[35, 1, 2]", reader.readLine());
        assertEquals("true", reader.readLine());
        assertEquals(0, p.waitFor());
        assertEquals(Arrays.asList("get Master", "set Master 40%"), Files.readAllLines(calls.toPath()));
    }
}
