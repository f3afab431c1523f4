/*
 * When triggered, runs ConfigScanner's startScan and shows the string it returns as an INFO tray
 * message through TrayNotifier2.
 */
package unnamed;

import java.awt.TrayIcon;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ShowMessageAction extends AbstractAction{

	@Override
	public final void actionPerformed(ActionEvent evt)
	{
		String msg = ConfigScanner.getInstance().startScan();
		TrayNotifier2.getInstance().showMessage(
				TrayIcon.MessageType.INFO, msg);
		return;
	}
	
	ShowMessageAction(TrayMenu m){}
}
