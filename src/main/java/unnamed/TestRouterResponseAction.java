package unnamed;

import java.awt.event.ActionEvent;
import javax.swing.JOptionPane;

import javax.swing.AbstractAction;

/**
 * Tray debug item "test router response": as StartActionListener2, with the least wait (1 ms; 0 would wait for
 * ever) for an answer between requests; PrintSendResultAction prints the result.
 */
final class TestRouterResponseAction extends AbstractAction {
	private TrayMenu menu;
	static ResultCallback results;

	TestRouterResponseAction(TrayMenu menu) {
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
		new Thread(new RouterTestThread(target.substring(0, target.indexOf(':')),
				Integer.parseInt(target.substring(target.indexOf(':') + 1).trim()), ServerConfig.getSystemIp(), 0, StartActionListener2.targetPeerId(),
				context, 1L, 60000L, results, context)).start();
	}
}
