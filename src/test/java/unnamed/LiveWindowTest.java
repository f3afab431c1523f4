package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The live-service window shows the live configuration the capture reports (as the share locator
 * passes it on) in its "live" card.
 */
public class LiveWindowTest {

	@Test
	public void capturedConfigurationIsShownInTheLiveCard() throws Exception {
		File xml = File.createTempFile("live", ".xml");
		xml.deleteOnExit();
		String text = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><config>"
				+ "<capture><av_source type=\"0\"/></capture>"
				+ "<channel name_channel=\"news\">"
				+ "<snsconfig snsmd5=\"md5:00112233445566778899aabbccddeeff\" start_time_snsconfig=\"08:00:00\" finish_time_snsconfig=\"09:00:00\"/>"
				+ "<sync_source read_time_interval=\"80\" data_keep_time=\"150000\">"
				+ "<source name=\"relay\" addr=\"127.0.0.1\" port=\"8701\" snsid=\"AB\"/>"
				+ "</sync_source></channel></config>";
		FileOutputStream out = new FileOutputStream(xml);
		out.write(text.getBytes("UTF-8"));
		out.close();
		final SourceConfig config = new SourceConfig(xml);
		assertEquals("md5:00112233445566778899aabbccddeeff", config.getMd5());

		final MainFrame2[] frame = new MainFrame2[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame[0] = new MainFrame2();
				frame[0].setVisible(true);
				frame[0].onEvent(config);
				frame[0].onMessage("capture started");
			}
		});
		ControlPanel live = (ControlPanel) find(frame[0].getContentPane(), ControlPanel.class);
		assertNotNull(live);
		assertTrue(live.isVisible());
		assertTrue(hasLabel(live, "md5:00112233445566778899aabbccddeeff"));
		assertTrue(hasLabel(live, config.checkStatus()));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame[0].dispose();
			}
		});
	}

	private static Component find(Container c, Class type) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			if (type.isInstance(child)) {
				return child;
			}
			if (child instanceof Container) {
				Component found = find((Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static boolean hasLabel(Container c, String text) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			if (child instanceof JLabel && text.equals(((JLabel) child).getText())) {
				return true;
			}
			if (child instanceof Container && hasLabel((Container) child, text)) {
				return true;
			}
		}
		return false;
	}
}
