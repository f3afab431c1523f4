/*
 * Hides its FramelessDialog as soon as the dialog loses focus, and asks CanvasHost to refresh its
 * background when the dialog gains focus. All other window events are ignored.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class BrowserWindowAdapter
extends WindowAdapter {
    private FramelessDialog window;

    BrowserWindowAdapter(FramelessDialog window) {
        this.window = window;
    }

    public final void windowClosing(WindowEvent e) {
    }

    public final void windowClosed(WindowEvent e) {
    }

    public final void windowOpened(WindowEvent e) {
    }

    public final void windowIconified(WindowEvent e) {
    }

    public final void windowDeiconified(WindowEvent e) {
    }

    public final void windowActivated(WindowEvent e) {
        // The AppContext instance is fetched before the refresh, but its result is not used.
        AppContext.getInstance();
        CanvasHost.refreshBackground();
    }

    public final void windowDeactivated(WindowEvent e) {
        this.window.setVisible(false);
    }
}
