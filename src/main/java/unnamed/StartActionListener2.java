package unnamed;

import java.awt.event.ActionEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import javax.swing.JOptionPane;

import javax.swing.AbstractAction;

/**
 * Tray debug item "test router receive": asks for the router host:port and runs a RouterTestThread against it for a minute; PrintRouterReceiveAction prints the result.
 * The router's peer id is the <code>peerid</code> of config.txt, as for the other load tests.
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
				Integer.parseInt(target.substring(target.indexOf(':') + 1).trim()), local, 0, targetPeerId(), context, 1000L,
				60000L, results, context)).start();
	}

	/** The peer id of the load tests' target (config.txt in the working folder), or null. */
	static String targetPeerId() {
		Properties config = new Properties();
		try (FileInputStream in = new FileInputStream("config.txt")) {
			config.load(in);
		} catch (IOException e) {
		}
		return config.getProperty("peerid");
	}
}
