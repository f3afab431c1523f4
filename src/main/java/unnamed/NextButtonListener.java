package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The lower arrow of the time fields.
 */
final class NextButtonListener extends MouseAdapter {

    private final TimeSpinner spinner;
    private final TimePicker owner;

    NextButtonListener(TimeSpinner spinner, TimePicker owner) {
        this.spinner = spinner;
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        TimeSpinner.stepFocusedField(spinner, false);
    }
}
