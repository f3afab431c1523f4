package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The soft keyboard types into the focused text field of another window, in English and through
 * its 五笔 and 智能拼音 tables.
 */
public class SoftKeyboardTest {

    private static KeyLabel findKey(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof KeyLabel && text.equals(((KeyLabel) child).getText())) {
                return (KeyLabel) child;
            }
        }
        return null;
    }

    private static void click(KeyLabel key) throws Exception {
        final MouseEvent press = new MouseEvent(key, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false);
        final MouseEvent release = new MouseEvent(key, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1, false);
        final KeyLabel k = key;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (MouseListener l : k.getMouseListeners()) {
                    l.mousePressed(press);
                    l.mouseReleased(release);
                }
            }
        });
    }

    @Test
    public void keysReachTheFocusedField() throws Exception {
        final JFrame frame = new JFrame("field");
        final JTextField field = new JTextField(20);
        final SplashWindow[] keyboard = new SplashWindow[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.add(field);
                frame.pack();
                frame.setVisible(true);
                field.requestFocusInWindow();
                keyboard[0] = new SplashWindow();
                keyboard[0].setVisible(true);
            }
        });
        for (int i = 0; i < 50 && !field.isFocusOwner(); i++) {
            Thread.sleep(100);
        }
        VirtualKeyboardPanel panel = (VirtualKeyboardPanel) keyboard[0].getContentPane();
        click(findKey(panel, "h"));
        click(findKey(panel, "i"));
        click(findKey(panel, "Shift"));
        click(findKey(panel, "Q"));
        click(findKey(panel, "Shift"));
        for (int i = 0; i < 50 && field.getText().length() < 3; i++) {
            Thread.sleep(100);
        }
        assertEquals("hiQ", field.getText());
        click(findKey(panel, "英"));
        click(findKey(panel, "w"));
        click(findKey(panel, "q"));
        click(findKey(panel, " "));
        click(findKey(panel, "五"));
        click(findKey(panel, "n"));
        click(findKey(panel, "i"));
        click(findKey(panel, "3"));
        assertEquals("hiQ你尼", field.getText());
        keyboard[0].dispose();
        frame.dispose();
    }
}
