package unnamed;

import java.awt.AWTException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Timer;

/**
 * The taskbar clock: a tray button showing the time; a click opens the date and time dialog,
 * whose 确定 sets the system clock through the platform.
 */
public final class SettingsPanel extends BaseElement {

    SettingsWindow settingsWindow;
    CalendarPanel editor;
    private TrayIconHolder trayIcon;
    private final Timer timer;

    public SettingsPanel() {
        setName("日期和时间");
        setLevel(0);
        setEnabled(true);
        timer = new Timer(1000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showTime();
            }
        });
    }

    @Override
    public final void execute() {
        trayIcon = new TrayIconHolder(44);
        trayIcon.setAction(new ShowWindowAction2(this));
        showTime();
        try {
            TrayIconManager.getInstance().addTrayIcon(trayIcon);
        } catch (AWTException e) {
            e.printStackTrace();
        }
        startTimer(1000L);
    }

    /**
     * Refreshes the shown time every period milliseconds, starting now.
     */
    final void startTimer(long period) {
        timer.setDelay((int) period);
        timer.setInitialDelay(0);
        timer.restart();
    }

    /**
     * Waits delay milliseconds (the system clock was just set) before the shown time is
     * refreshed again.
     */
    static void delayReset(SettingsPanel panel, int delay) {
        panel.timer.setInitialDelay(delay);
        panel.timer.restart();
    }

    private void showTime() {
        if (trayIcon == null) {
            return;
        }
        Date now = new Date();
        trayIcon.setText(new SimpleDateFormat("HH:mm").format(now));
        trayIcon.setToolTip(new SimpleDateFormat("yyyy-MM-dd EEEE").format(now));
    }
}
