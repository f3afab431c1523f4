package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A year or month chosen in the calendar: the day grid shows that month.
 */
final class CalendarChangeListener implements ActionListener {

    private final CalendarPanel panel;

    CalendarChangeListener(CalendarPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (panel.yearBox.getSelectedItem() == null || panel.monthBox.getSelectedIndex() < 0) {
            return;
        }
        int year = Integer.parseInt(panel.yearBox.getSelectedItem().toString());
        int month = panel.monthBox.getSelectedIndex();
        panel.clearDays();
        panel.fillDays(CalendarPanel.getFirstWeekday(year, month), year, month);
    }
}
