package unnamed;

import java.awt.BorderLayout;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * The browser app's window ("SNS浏览器"): a tab per page (ComponentHost). A link the page does not
 * route itself opens a new tab, or loads in the same page when samePage is set (every launch in
 * the sources gives false). Each panel is named "page<n>", the name its handler calls carry.
 * Closing the last tab closes the window (OwnerClearAction).
 */
@SuppressWarnings("serial")
public final class ActionTarget2 extends BaseFrame implements UrlHandler {

    private final boolean samePage;
    final ComponentHost tabs = new ComponentHost(new OwnerClearAction(this));
    private int pageCount = 0;

    public ActionTarget2(boolean samePage, String title, String url, ImageIcon icon) {
        super(title, true);
        this.samePage = samePage;
        if (icon != null) {
            setFrameIcon(icon);
        }
        getContentPane().add(tabs, BorderLayout.CENTER);
        openPage(title, url, icon);
        setSize(800, 600);
    }

    private void openPage(String title, String url, ImageIcon icon) {
        MainPanel panel = (MainPanel) BrowserPanelFactory.createPlayerControl();
        panel.setName("page" + (++pageCount));
        panel.setHandler(this);
        panel.updateUrl(url);
        tabs.addTab(panel.getName(), title, icon, panel);
    }

    private MainPanel selected() {
        return (MainPanel) tabs.selectedPage();
    }

    /**
     * A new launch of the app with a title and address: a new tab.
     */
    public final void setPageInfo(String title, String url, ImageIcon icon) {
        openPage(title, url, icon);
    }

    /**
     * The favicon of the page whose panel is named message (its view id is target).
     */
    public final void updateItem(int target, String message, ImageIcon icon) {
        TabCloseButton header = (TabCloseButton) tabs.tabBar.find(message);
        if (header != null) {
            header.setIcon(icon);
        }
    }

    /** The page title of a panel. */
    @Override
    public final void handle(String name, String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        TabCloseButton header = (TabCloseButton) tabs.tabBar.find(name);
        if (header != null) {
            header.setText(text);
        }
        if (name.equals(tabs.tabBar.getComponent().getName())) {
            setTitle(text);
        }
    }

    @Override
    public final void report(String name, String text) {
    }

    /** A link the panel did not route itself: a new tab, or the same page. */
    @Override
    public final void openLink(String name, String url) {
        if (samePage) {
            ((MainPanel) tabs.findPage(name)).updateUrl(url);
        } else {
            openPage(url, url, null);
        }
    }

    @Override
    public final void reload() {
    }

    @Override
    public final Rectangle getViewBounds() {
        MainPanel panel = selected();
        return panel == null ? null : panel.getScreenBounds();
    }

    @Override
    public final int getViewCount() {
        MainPanel panel = selected();
        return panel == null ? 0 : panel.getWindowId();
    }

    @Override
    public final void onPageChanged(int index) {
        MainPanel panel = selected();
        if (panel != null && index == panel.getWindowId()) {
            panel.requestFocus();
        }
    }

    @Override
    public final boolean isResizableView() {
        return true;
    }

    /** Closes the selected tab; the window closes with its last one. */
    static void closeSelectedTab(ActionTarget2 window) {
        window.tabs.handleAction(window.tabs.tabBar.getComponent().getName());
    }

    /** The last tab was closed: the window closes. */
    static void lastTabClosed(ActionTarget2 window) {
        window.closeWindow();
    }
}
