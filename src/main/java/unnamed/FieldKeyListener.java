package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * Keys in a time field: the arrow keys step it, digits replace it (two at most), other
 * characters are dropped. Any change stops the picker following the system clock.
 */
final class FieldKeyListener extends KeyAdapter {

    private final TimeSpinner spinner;
    private final JTextField field;

    FieldKeyListener(TimeSpinner spinner, JTextField field) {
        this.spinner = spinner;
        this.field = field;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_UP) {
            TimeSpinner.stepFocusedField(spinner, true);
            e.consume();
        } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
            TimeSpinner.stepFocusedField(spinner, false);
            e.consume();
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        if (!Character.isDigit(c)) {
            e.consume();
            return;
        }
        TimePicker.setAdjusting(spinner.owner, true);
        if (field.getSelectedText() == null && field.getText().length() >= 2) {
            e.consume();
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
        int[] v = TimeSpinner.getTimeValues(spinner);
        spinner.owner.timeListener.onTimeChanged("" + v[0], "" + v[1], "" + v[2]);
    }
}
