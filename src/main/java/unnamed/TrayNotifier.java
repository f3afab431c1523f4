package unnamed;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;

import javax.swing.JOptionPane;

public class TrayNotifier {
	private TrayIcon trayIcon = null;

	public void showDialog(Component parent, Object message, String title,
			int visualType) {

		if (trayIcon != null) {
			JOptionPane.showMessageDialog(parent, message, title,
					JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	public int askConfirm(Component parent, Object message, String title,
			int visualType) {

		if (trayIcon != null) {
			return JOptionPane.showConfirmDialog(parent, 
					message, title, JOptionPane.YES_NO_OPTION);
		}
		return JOptionPane.CANCEL_OPTION;
	}

	public void setTrayMenu(String tooltip, PopupMenu popupMenu) {
		if (trayIcon == null)
			return;

		trayIcon.setToolTip(tooltip);

		if (popupMenu != null)
			trayIcon.setPopupMenu(popupMenu);
	}
	
	public void displayMessage(TrayIcon.MessageType messageType, 
			String message) {
		if (trayIcon != null)
			trayIcon.displayMessage(AppConfig.title,
					message, messageType);
	}


	public void setTooltipAndImage(String toolTip, Image image) {
		if (trayIcon == null)
			return;

		if ((trayIcon.getToolTip() == null) ||
				(!trayIcon.getToolTip().equals(toolTip)))
			trayIcon.setToolTip(toolTip);

		trayIcon.setImage(image);
	}

	public TrayNotifier() {
		if (SystemTray.isSupported()) {
			SystemTray tray = SystemTray.getSystemTray();
			trayIcon = new TrayIcon(AppConfig.getIcon("main/video-normal.gif") //$NON-NLS-1$
									.getImage());

			try {
				tray.add(trayIcon);
			} catch (AWTException e) {
				e.printStackTrace();
			}
		}
	}
}
