package unnamed;

import java.awt.AWTException;
import java.awt.SystemTray;
import java.awt.TrayIcon;

import javax.swing.ImageIcon;

/**
 * The shell's icon in the system tray; activating it or its menu restores the hidden shell.
 * Without a system tray (as under a bare X server) there is no icon.
 */
final class TrayManager
{
    private TrayIcon trayIcon;

    TrayManager()
    {
    }

    public final void updateTray()
    {
        if(trayIcon != null || !SystemTray.isSupported())
            return;
        ImageIcon icon = AppUtils.loadImage("skin/icon.png");
        if(icon == null || icon.getIconWidth() <= 0)
            return;
        trayIcon = new TrayIcon(icon.getImage(), "\u672A\u6765\u4E4B\u7A97");
        trayIcon.setImageAutoSize(true);
        trayIcon.addActionListener(new ShowMainAction(this));
        trayIcon.setPopupMenu(new DesktopMenu());
        try
        {
            SystemTray.getSystemTray().add(trayIcon);
        }
        catch(AWTException ex)
        {
            trayIcon = null;
        }
    }
}
