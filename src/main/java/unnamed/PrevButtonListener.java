package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The upper arrow of the time fields.
 */
final class PrevButtonListener extends MouseAdapter {

    private final TimeSpinner spinner;
    private final TimePicker owner;

    PrevButtonListener(TimeSpinner spinner, TimePicker owner) {
        this.spinner = spinner;
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        TimeSpinner.stepFocusedField(spinner, true);
    }
}
