package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JWindow;

/**
 * The soft-keyboard window that InputMethodToggle shows and hides. It never takes the focus, so
 * the keys typed by its VirtualKeyboardPanel reach the field that has it.
 */
@SuppressWarnings("serial")
final class SplashWindow extends JWindow {

    SplashWindow() {
        super();
        setFocusableWindowState(false);
        setAlwaysOnTop(true);
        VirtualKeyboardPanel panel = new VirtualKeyboardPanel();
        panel.setPreferredSize(new Dimension(360, 142));
        setContentPane(panel);
        pack();
        // bottom centre of the screen, above the taskbar
        Rectangle screen = getGraphicsConfiguration().getBounds();
        int taskbar = AppConfig2.getInstance().getInt(AppConfig2.taskbarHeightKey);
        setLocation(screen.x + (screen.width - getWidth()) / 2,
                screen.y + screen.height - taskbar - getHeight() - 10);
    }
}
