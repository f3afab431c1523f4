package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The wireless dialog lists the networks of the stand-in device (this machine has no wireless
 * card) and saves the IP settings it connects with, without touching the machine's DNS.
 */
public class WirelessDialogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static <T> List<T> find(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                find((Container) child, type, found);
            }
        }
        return found;
    }

    static String label(final WirelessDialog dialog, final String part) throws Exception {
        final String[] text = new String[1];
        for (int i = 0; i < 100 && text[0] == null; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    for (JLabel l : find(dialog, JLabel.class, new ArrayList<JLabel>())) {
                        if (l.getText() != null && l.getText().indexOf(part) >= 0) {
                            text[0] = l.getText();
                        }
                    }
                }
            });
        }
        return text[0];
    }

    private static void click(final WirelessDialog dialog, final String button) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (JButton b : find(dialog, JButton.class, new ArrayList<JButton>())) {
                    if (button.equals(b.getText())) {
                        b.doClick();
                    }
                }
            }
        });
    }

    /** Run in a child JVM in a temp folder, where the dialog writes net.set. */
    public static void main(String[] args) throws Exception {
        new WirelessApp().execute();
        WirelessDialog dialog = null;
        for (Window w : Window.getWindows()) {
            if (w instanceof WirelessDialog) {
                dialog = (WirelessDialog) w;
            }
        }
        System.out.println(label(dialog, "Tp-Link"));
        final IpSettingsPanel ip = find(dialog, IpSettingsPanel.class, new ArrayList<IpSettingsPanel>()).get(0);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ip.staticIpButton.setSelected(true);
                ip.staticDnsButton.setSelected(true);
                ip.ipAddressField.setText("10.1.2.3");
                ip.subnetMaskField.setText("255.255.255.0");
                ip.gatewayField.setText("10.1.2.1");
                ip.dnsPrimaryField.setText("10.1.2.53");
            }
        });
        click(dialog, "断开");
        System.out.println(label(dialog, "已断开"));
        click(dialog, "连接");
        System.out.println(label(dialog, "已连接!"));
        NetworkSettings saved = new NetworkSettings();
        System.out.println(saved.isAutoIp() + " " + saved.getIp() + " " + saved.getGateway() + " " + saved.getDns());
        System.exit(0);
    }

    /** Run in a child JVM whose PATH starts with a stand-in iwlist: prints the networks scanned. */
    static class Scan {
        public static void main(String[] args) {
            for (WifiNetworkInfo network : new WirelessTools().scanAccessPoints("wlan0")) {
                System.out.print(network.getSsid() + " ");
            }
            System.out.println();
        }
    }

    @Test
    public void scanListsTenNetworksRatedOutOf70() throws Exception {
        StringBuilder scan = new StringBuilder("wlan0     Scan completed :\n");
        for (int i = 1; i <= 10; i++) {
            scan.append(String.format("          Cell %02d - Address: 00:11:22:33:44:%02d\n", i, i))
                    .append("                    ESSID:\"net" + i + "\"\n                    Mode:Master\n")
                    .append("                    Channel:" + i + "\n                    Quality=42/70  Signal level:-50 dBm\n")
                    .append("                    Encryption key:off\n                    Bit Rates:54 Mb/s\n");
        }
        File iwlist = tmp.newFile("iwlist");
        Files.write(iwlist.toPath(), ("#!/bin/sh\ncat <<'EOF'\n" + scan + "EOF\n").getBytes("UTF-8"));
        iwlist.setExecutable(true);
        StringBuilder cp = new StringBuilder();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            cp.append(new File(entry).getAbsolutePath()).append(File.pathSeparator);
        }
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp.toString(),
                Scan.class.getName()).redirectError(ProcessBuilder.Redirect.INHERIT);
        pb.environment().put("PATH", tmp.getRoot() + File.pathSeparator + System.getenv("PATH"));
        Process p = pb.start();
        String listed = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8")).readLine();
        p.waitFor();
        assertEquals("net1 net2 net3 net4 net5 net6 net7 net8 net9 net10 ", listed);
    }

    @Test
    public void listsTheStandInNetworksAndSavesTheIpSettings() throws Exception {
        byte[] resolv = Files.readAllBytes(Paths.get("/etc/resolv.conf"));
        StringBuilder cp = new StringBuilder();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            cp.append(new File(entry).getAbsolutePath()).append(File.pathSeparator);
        }
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=UTF-8",
                "--add-exports", "java.desktop/sun.awt=ALL-UNNAMED", "--add-exports", "java.desktop/sun.swing=ALL-UNNAMED",
                "-cp", cp.toString(), WirelessDialogTest.class.getName()).directory(tmp.getRoot()).redirectError(ProcessBuilder.Redirect.INHERIT)
                .start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
        assertEquals("Tp-Link  (已连接)", reader.readLine());
        assertEquals("Tp-Link已断开!", reader.readLine());
        assertEquals("Tp-Link已连接!", reader.readLine());
        assertEquals("false 10.1.2.3 10.1.2.1 10.1.2.53", reader.readLine());
        assertEquals(0, p.waitFor());
        assertArrayEquals(resolv, Files.readAllBytes(Paths.get("/etc/resolv.conf")));
    }
}
