package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The forward button of the browser toolbar.
 */
final class ForwardButtonListener implements ActionListener {

    private final BrowserToolBar owner;

    ForwardButtonListener(BrowserToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.forward();
    }
}
