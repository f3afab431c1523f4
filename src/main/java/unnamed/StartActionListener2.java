package unnamed;

import java.awt.event.ActionEvent;
import javax.swing.JOptionPane;

import javax.swing.AbstractAction;

/**
 * Tray debug item "test router receive": asks for the router host:port and runs a RouterTestThread against it for a minute; PrintRouterReceiveAction prints the result.
 */
final class StartActionListener2 extends AbstractAction {
	private TrayMenu menu;
	static ResultCallback results;

	StartActionListener2(TrayMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String target = JOptionPane.showInputDialog("host:port");
		if (target == null || target.indexOf(':') < 0) {
			return;
		}
		PacketDispatcher context = menu.trayOwner.getContext();
		results = new ResultCallback(1, 60000L);
		String local = ServerConfig.getSystemIp();
		new Thread(new RouterTestThread(target.substring(0, target.indexOf(':')),
				Integer.parseInt(target.substring(target.indexOf(':') + 1).trim()), local, 0, null, context, 1000L,
				60000L, results, context)).start();
	}
}
