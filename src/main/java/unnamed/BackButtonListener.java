package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The back button of the browser toolbar.
 */
final class BackButtonListener implements ActionListener {

    private final BrowserToolBar owner;

    BackButtonListener(BrowserToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.back();
    }
}
