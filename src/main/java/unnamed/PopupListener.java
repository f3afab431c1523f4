package unnamed;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Remembers the panel's selection when the destination list opens.
 */
final class PopupListener implements PopupMenuListener {
    private DestinationPanel panel;

    PopupListener(DestinationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        this.panel.selection = this.panel.targetCombo.getSelectedItem();
    }

    @Override
    public final void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    @Override
    public final void popupMenuCanceled(PopupMenuEvent e) {
    }
}
