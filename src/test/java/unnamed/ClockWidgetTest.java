package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The clock widget opens its round clock window at the top right and shows its side tab while
 * the mouse is over it.
 */
public class ClockWidgetTest {

    static ClockFace findFace(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof ClockFace) {
                return (ClockFace) child;
            }
            if (child instanceof Container) {
                ClockFace f = findFace((Container) child);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheClockAndItsTabOnHover() throws Exception {
        final ClockWidget widget = new ClockWidget();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                widget.execute();
            }
        });
        ClockWindow window = null;
        for (Window w : Window.getWindows()) {
            if (w instanceof ClockWindow && w.isVisible()) {
                window = (ClockWindow) w;
            }
        }
        assertTrue(window != null);
        final ClockWindow clock = window;
        final ClockFace face = findFace(clock.getContentPane());
        assertFalse(face.isVisible());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                clock.setHovered(true);
            }
        });
        assertTrue(face.isVisible());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                clock.setHovered(false);
            }
        });
        assertFalse(face.isVisible());
    }
}
