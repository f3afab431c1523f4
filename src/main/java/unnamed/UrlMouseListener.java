package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Clicks in the address field of the browser toolbar.
 */
final class UrlMouseListener extends MouseAdapter {

    private final BrowserToolBar owner;

    UrlMouseListener(BrowserToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        owner.addressClicked(e);
    }
}
