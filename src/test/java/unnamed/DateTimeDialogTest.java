package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.sns.publictool.NativeList;

/**
 * A date and time picked in the taskbar clock's dialog and confirmed with 确定 reaches the
 * platform's set-time call (the NativeList stand-in on this machine), and 确定 closes the dialog.
 */
public class DateTimeDialogTest {

    private static <T> List<T> find(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                find((Container) child, type, found);
            }
        }
        return found;
    }

    @Test
    public void theDatePickedInTheDialogSetsTheClock() throws Exception {
        final SettingsPanel panel = new SettingsPanel();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                new ShowWindowAction2(panel).actionPerformed(null);
                CalendarPanel editor = panel.settingsWindow.editor;
                assertTrue(panel.settingsWindow.isVisible());
                assertEquals("" + Calendar.getInstance().get(Calendar.YEAR), editor.yearBox.getSelectedItem());
                editor.yearBox.setSelectedItem("2031");
                editor.monthBox.setSelectedItem("3");
                for (DayLabel day : find(editor, DayLabel.class, new ArrayList<DayLabel>())) {
                    if (day.getTitle().equals("15")) {
                        day.dispatchEvent(new MouseEvent(day, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false,
                                MouseEvent.BUTTON1));
                    }
                }
                TimeSpinner spinner = find(editor, TimeSpinner.class, new ArrayList<TimeSpinner>()).get(0);
                spinner.hourField.setText("08");
                spinner.minuteField.setText("30");
                spinner.secondField.setText("00");
                for (JButton b : find(editor, JButton.class, new ArrayList<JButton>())) {
                    if ("ok".equals(b.getName())) {
                        b.doClick();
                    }
                }
            }
        });
        assertFalse(panel.settingsWindow.isVisible());
        Calendar expected = Calendar.getInstance();
        expected.clear();
        expected.set(2031, Calendar.MARCH, 15, 8, 30, 0);
        Field offset = NativeList.class.getDeclaredField("clockOffset");
        offset.setAccessible(true);
        long set = System.currentTimeMillis() + offset.getLong(NativeList.getInstance());
        assertTrue("clock set to " + set, Math.abs(set - expected.getTimeInMillis()) < 10000);
    }

    @Test
    public void sundaysAndSaturdaysStayRedInTheMonthShown() throws Exception {
        final SettingsPanel panel = new SettingsPanel();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                new ShowWindowAction2(panel).actionPerformed(null);
                CalendarPanel editor = panel.settingsWindow.editor;
                editor.yearBox.setSelectedItem("2031");
                editor.monthBox.setSelectedItem("3");
                List<DayLabel> days = find(editor, DayLabel.class, new ArrayList<DayLabel>());
                assertEquals(49, days.size());
                for (int i = 7; i < 49; i++) {
                    Color expected = i % 7 == 0 || i % 7 == 6 ? new Color(200, 20, 10) : Color.black;
                    assertEquals("cell " + i, expected, days.get(i).getForeground());
                }
                panel.settingsWindow.setVisible(false);
            }
        });
    }
}
