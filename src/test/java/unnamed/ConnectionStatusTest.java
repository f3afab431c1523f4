package unnamed;

import static org.junit.Assert.assertEquals;

import javax.swing.event.ChangeEvent;

import org.junit.Test;

/**
 * The P2P status element of the desktop shell ("snsp2p") follows the login of StartupLoader:
 * joining, then a failed login shows its reason.
 */
public class ConnectionStatusTest {

	@Test
	public void failedLoginShowsItsReason() {
		ConnectionStatusPanel panel = new ConnectionStatusPanel();
		panel.progressIndicator = new TrayIconHolder(25);
		StartupLoader loader = new StartupLoader();
		loader.listener = panel;

		panel.stateChanged(new ChangeEvent(StartupLoader.stateLoading));
		assertEquals("正在加入未来之窗网络...", panel.progressIndicator.getComponent().getToolTipText());
		loader.notifyStatus(BrowserException.ERROR_TIMEOUT, "用户名或密码错");
		assertEquals("用户名或密码错", panel.progressIndicator.getComponent().getToolTipText());
	}
}
