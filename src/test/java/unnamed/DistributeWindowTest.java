package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTable;

import org.junit.Test;

/**
 * The content distribution window: the task selected in the task list shows its files in the
 * right-hand panel, and it can be started only while it is stopped and has files; a click below
 * the tasks shows a new one, with an empty name, so a second task can be made and saved.
 */
public class DistributeWindowTest {
	@Test
	public void selectedTaskShowsItsFiles() throws Exception {
		File dir = Files.createTempDirectory("dw").toFile();
		File a = new File(dir, "a.mkv");
		File b = new File(dir, "b.mkv");
		Files.write(a.toPath(), new byte[10]);
		Files.write(b.toPath(), new byte[20]);
		final Hashtable files = new Hashtable();
		files.put(a, "");
		files.put(b, "");
		final int[] mode = { 0 };
		SessionStore2 task = (SessionStore2) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { SessionStore2.class }, (p, m, args) -> {
					switch (m.getName()) {
					case "getDefaults": return files;
					case "getMode": return mode[0];
					case "getRootPath": return "task1";
					case "getTitle": case "toString": return "task1";
					case "countLines": return 0;
					case "hashCode": return 1;
					case "equals": return p == args[0];
					default: return null;
					}
				});
		ItemRegistry registry = new ItemRegistry(null);
		registry.add(task);
		DesktopSettings details = new DesktopSettings(registry);
		TaskPanel list = new TaskPanel(details, registry);
		details.setTaskPanel(list);

		list.selectValue(task);
		details.refresh();
		assertEquals(2, details.table.getRowCount());
		assertTrue(details.actionButton.isEnabled());

		mode[0] = 1;
		details.refresh();
		assertFalse(details.actionButton.isEnabled());

		// sizes and states are drawn by FileSizeCellRenderer and ProgressCellRenderer2; a missing
		// source file says so
		b.delete();
		for (int row = 0; row < 2; row++) {
			JTable table = details.table;
			assertEquals("1KB", ((JLabel) table.prepareRenderer(table.getCellRenderer(row, 3), row, 3)).getText());
			assertEquals(b.equals(table.getValueAt(row, 0)) ? "文件不存在！" : "0%",
					((JProgressBar) table.prepareRenderer(table.getCellRenderer(row, 4), row, 4)).getString());
		}
	}

	@Test
	public void secondTaskAfterAClickBelowTheTasks() throws Exception {
		ItemRegistry registry = new ItemRegistry(null);
		DesktopSettings details = new DesktopSettings(registry);
		TaskPanel list = new TaskPanel(details, registry);
		details.setTaskPanel(list);
		details.nameField.setText("dwfirst");
		details.update();
		assertEquals(1, registry.getItems().length);

		list.list.dispatchEvent(new MouseEvent(list.list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 200, 1, false,
				MouseEvent.BUTTON1));
		assertEquals("", details.nameField.getText());
		details.nameField.setText("dwsecond");
		details.update();
		assertEquals(2, registry.getItems().length);
		ContentTask.taskFile("dwfirst").delete();
		ContentTask.taskFile("dwsecond").delete();
	}
}
