package unnamed;

import java.awt.AWTException;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The tray area of the in-app taskbar. Apps add their TrayIconHolder buttons here; the taskbar
 * shows getTrayPanel().
 */
public final class TrayIconManager {

    private static TrayIconManager instance;

    private final JPanel trayPanel;

    private TrayIconManager() {
        trayPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 1, 1));
        trayPanel.setOpaque(false);
    }

    public static synchronized TrayIconManager getInstance() {
        if (instance == null) {
            instance = new TrayIconManager();
        }
        return instance;
    }

    public final JComponent getTrayPanel() {
        return trayPanel;
    }

    /**
     * @throws AWTException never here; kept because callers handle it as java.awt.SystemTray does
     */
    public final void addTrayIcon(TrayIconHolder holder) throws AWTException {
        if (holder == null) {
            throw new NullPointerException("adding null TrayIcon");
        }
        trayPanel.add(holder.getComponent(), 0);
        trayPanel.revalidate();
        trayPanel.repaint();
    }

    public final void removeTrayIcon(TrayIconHolder holder) {
        if (holder == null) {
            return;
        }
        trayPanel.remove(holder.getComponent());
        trayPanel.revalidate();
        trayPanel.repaint();
    }
}
