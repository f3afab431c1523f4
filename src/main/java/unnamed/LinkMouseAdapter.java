package unnamed;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * A mouse adapter for the LinkLabel to add the clickable behaviors.
 */
final class LinkMouseAdapter extends MouseAdapter {
    private LinkLabel instance;

    /**
     * itemPanel is accepted but not kept.
     */
    LinkMouseAdapter (final LinkLabel label,
            @SuppressWarnings("unused") final ItemPanel itemPanel) {
        super();

        this.instance = label;
    }

    @Override
    public final void mouseClicked (final MouseEvent event) {
        try {
            // Only a malformed URL or an I/O failure is swallowed; in either case the click does
            // nothing.
            Desktop.getDesktop().browse (new URI (instance.url));
        } catch (URISyntaxException ex) {
            // $codepro.audit.disable emptyCatch
        } catch (IOException ex) {
            // $codepro.audit.disable emptyCatch
        }
    }

    /**
     * Press and release are left empty; the link opens on mouseClicked alone.
     */
    @Override
    public final void mousePressed (@SuppressWarnings("unused") final MouseEvent event) {
        // Perform no special mouse behavior on mouse pressed events.
    }

    @Override
    public final void mouseReleased (@SuppressWarnings("unused") final MouseEvent event) {
        // Perform no special mouse behavior on mouse released events.
    }

    /**
     * The hand cursor stays while the pointer is over the label.
     */
    @Override
    public final void mouseEntered (@SuppressWarnings("unused") final MouseEvent event) {
        // Change the cursor to a pointing hand because the mouse has entered the LinkLabel component area.
        instance.setCursor (instance.handCursor);
    }

    /**
     * Leaving the label always restores the default cursor.
     */
    @Override
    public final void mouseExited (@SuppressWarnings("unused") final MouseEvent event) {
        // Restore the default cursor because the mouse has left the LinkLabel component area.
        instance.setCursor (Cursor.getDefaultCursor());
    }
}
