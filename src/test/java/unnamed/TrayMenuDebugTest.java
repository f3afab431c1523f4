package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The hidden debug section of the tray menu: the first toggle appends it after the exit item, the
 * second takes it away again.
 */
public class TrayMenuDebugTest {

	@Test
	public void debugSectionTogglesOnAndOff() {
		BaseFrame2 frame = new BaseFrame2("tray menu test") {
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
		TrayMenu menu = new TrayMenu(frame);
		int base = menu.getItemCount();

		menu.trimMenuItems();
		assertEquals(base + 27, menu.getItemCount());

		menu.trimMenuItems();
		assertEquals(base, menu.getItemCount());
	}
}
