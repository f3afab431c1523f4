package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * The time part of the date and time dialog: an analog clock above hh:mm:ss fields. It follows
 * the system clock every second until the user changes a field; from then on it keeps the
 * user's time until refresh().
 */
@SuppressWarnings("serial")
final class TimePicker extends JPanel {

    Font font = AppConfig2.getInstance().getFont("ClockPane");
    final ClockPane clockPane = new ClockPane();
    final TimeSpinner spinner;
    final TimeListener timeListener = new TimeListener() {
        public void onTimeChanged(String hour, String minute, String second) {
            clockPane.setTime(hour, minute, second);
        }
    };
    /** true once the user changed a field */
    private boolean adjusting;
    private final Timer timer;

    TimePicker() {
        super(new BorderLayout(0, 4));
        setBackground(Color.white);
        spinner = new TimeSpinner(this);
        add(clockPane, BorderLayout.CENTER);
        add(spinner, BorderLayout.SOUTH);
        timer = new Timer(1000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showNow();
            }
        });
    }

    static void setAdjusting(TimePicker picker, boolean adjusting) {
        picker.adjusting = adjusting;
    }

    /**
     * Shows the system time again and follows it.
     */
    final void refresh() {
        adjusting = false;
        showNow();
        timer.start();
    }

    /**
     * Stops following the system time.
     */
    final void clear() {
        timer.stop();
    }

    /**
     * @return hour, minute and second of the fields
     */
    final int[] getValue() {
        return TimeSpinner.getTimeValues(spinner);
    }

    private void showNow() {
        if (adjusting) {
            return;
        }
        Calendar now = Calendar.getInstance();
        TimeSpinner.setTime(spinner, two(now.get(Calendar.HOUR_OF_DAY)), two(now.get(Calendar.MINUTE)),
                two(now.get(Calendar.SECOND)));
    }

    private static String two(int v) {
        return v < 10 ? "0" + v : "" + v;
    }
}
