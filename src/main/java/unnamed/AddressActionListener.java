package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enter in the address field of the browser toolbar.
 */
final class AddressActionListener implements ActionListener {

    private final BrowserToolBar owner;

    AddressActionListener(BrowserToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.goToAddress();
    }
}
