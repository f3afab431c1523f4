package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The join status in the tray: while joining the menu's login-only items (option, open) stay
 * off; once joined they are on.
 */
public class TrayJoinTest {

	@Test
	public void trayGoesFromJoiningToJoined() {
		BaseFrame2 frame = new BaseFrame2("tray test") {
			@Override
			void notifyStatus(int code, String message) {
			}

			@Override
			void onLoginSucceeded(KeyValueColor user) {
			}

			@Override
			public void execute() {
			}
		};
		TrayNotifier2 tray = TrayNotifier2.getInstance();
		tray.init(frame);
		tray.showJoining();
		assertFalse(tray.joined);
		assertFalse(tray.getNotifier().getItem(2).isEnabled());

		tray.showJoined();
		assertTrue(tray.joined);
		assertTrue(tray.getNotifier().getItem(2).isEnabled());
	}
}
