package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The stop button of the browser toolbar.
 */
final class StopButtonListener implements ActionListener {

    private final BrowserToolBar owner;

    StopButtonListener(BrowserToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.stop();
    }
}
