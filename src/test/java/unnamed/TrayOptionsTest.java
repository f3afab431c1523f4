package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The tray's options dialog: the proxy page is written to configureset.dat and read back.
 */
public class TrayOptionsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Child JVM whose working folder is the test's folder. */
    public static void main(String[] args) throws Exception {
        OptionDialog d = new OptionDialog(null, "options", false);
        if (args[0].equals("write")) {
            d.proxyPanel.useProxyBox.setSelected(true);
            d.proxyPanel.serverField.setText("127.0.0.1");
            d.proxyPanel.portField.setText("3128");
            d.proxyPanel.userField.setText("bob");
            d.proxyPanel.passwordField.setText("secret");
            d.okButton.doClick();
            System.out.println(System.getProperty("http.proxyHost"));
        } else {
            System.out.println(d.proxyPanel.useProxyBox.isSelected() + " " + d.proxyPanel.serverField.getText()
                    + " " + d.proxyPanel.portField.getText() + " " + d.proxyPanel.userField.getText());
        }
        System.exit(0);
    }

    @Test
    public void optionsAreWrittenAndReadBack() throws Exception {
        File dir = tmp.newFolder("client");
        assertEquals("127.0.0.1", run(dir, "write"));
        assertTrue(new File(dir, "configureset.dat").isFile());
        assertEquals("true 127.0.0.1 3128 bob", run(dir, "read"));
    }

    private static String classPath() {
        StringBuilder cp = new StringBuilder();
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) {
            cp.append(cp.length() == 0 ? "" : File.pathSeparator).append(new File(e).getAbsolutePath());
        }
        return cp.toString();
    }

    private static String run(File dir, String mode) throws Exception {
        File log = new File(dir, "child.log");
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                classPath(), TrayOptionsTest.class.getName(), mode).directory(dir)
                .redirectErrorStream(true).redirectOutput(log).start();
        p.waitFor();
        BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(log), "UTF-8"));
        List<String> lines = new ArrayList<String>();
        String line;
        while ((line = r.readLine()) != null) {
            lines.add(line);
        }
        r.close();
        return lines.isEmpty() ? null : lines.get(lines.size() - 1);
    }
}
