package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Panel;

/**
 * The page view of a browser panel: a BrowserTab of the browser process, told where to go by the
 * panel's toolbar and handlers.
 */
@SuppressWarnings("serial")
final class WindowPanel extends Panel {

    /** the browser process session, once one is connected */
    ProtocolClient session;
    ProtocolClient listener;
    int windowId;
    /** the component whose size the browser process is told */
    Object source;
    private final BrowserTab tab;
    private String url = "about:blank";

    WindowPanel(MainPanel owner) {
        super(new BorderLayout());
        setBackground(Color.white);
        tab = new BrowserTab(owner);
        source = tab;
        add(tab, BorderLayout.CENTER);
        addComponentListener(new ResizeListener3(this));
        BrowserManager.getInstance().addListener(this);
    }

    final int getWindowId() {
        return tab.getTabId();
    }

    /** the id of the tab, as the favicon loader and the browser process know it */
    final int getRating() {
        return tab.getTabId();
    }

    final String getUrl() {
        return url;
    }

    /** Opens url. */
    final void setTitle(String url) {
        this.url = url;
        tab.setCurrentUrl(url);
    }

    final void sendRefresh() {
        tab.reload();
    }

    /** Gives the page the keyboard. */
    final void refresh() {
        tab.requestFocus();
    }

    /** forward */
    final void sendPlay() {
        tab.goForward();
    }

    /** back */
    final void sendResume() {
        tab.goBack();
    }

    /** loads the address again */
    final void sendPause() {
        setTitle(url);
    }

    final void sendStop() {
        tab.stop();
    }

    final void onDestroyed() {
        BrowserManager.getInstance().removeListener(this);
    }
}
