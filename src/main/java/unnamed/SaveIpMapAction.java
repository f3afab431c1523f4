package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Tray debug item "add the IP map to param.dat": runs the store's save (ParamSaveThread).
 */
final class SaveIpMapAction extends AbstractAction {
	private TrayMenu menu;

	SaveIpMapAction(TrayMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		new ParamSaveThread(menu.trayOwner.getContext().getSessionManager().getSettings()).start();
	}
}
