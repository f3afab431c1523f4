package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The refresh (or 转至) button of the browser toolbar.
 */
final class RefreshButtonListener implements ActionListener {

    private final BrowserToolBar owner;

    RefreshButtonListener(BrowserToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.refreshOrGo();
    }
}
