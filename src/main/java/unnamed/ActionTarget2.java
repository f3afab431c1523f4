package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;

/**
 * The browser app's window ("SNS浏览器"): one browser panel, or, with tabs, a tab per page where
 * links open new tabs. Each panel is named "page<n>", the name its handler calls carry.
 */
@SuppressWarnings("serial")
public final class ActionTarget2 extends BaseFrame implements UrlHandler {

    private final boolean tabbed;
    private JTabbedPane tabs;
    private MainPanel single;
    private int pageCount = 0;

    public ActionTarget2(boolean tabbed, String title, String url, ImageIcon icon) {
        super(title, true);
        this.tabbed = tabbed;
        if (icon != null) {
            setFrameIcon(icon);
        }
        if (tabbed) {
            tabs = new JTabbedPane();
            getContentPane().add(tabs, BorderLayout.CENTER);
            openPage(title, url, icon);
        } else {
            single = newPanel(url);
            getContentPane().add(single, BorderLayout.CENTER);
        }
        setSize(800, 600);
    }

    private MainPanel newPanel(String url) {
        MainPanel panel = (MainPanel) BrowserPanelFactory.createPlayerControl();
        panel.setName("page" + (++pageCount));
        panel.setHandler(this);
        panel.updateUrl(url);
        return panel;
    }

    private void openPage(String title, String url, ImageIcon icon) {
        MainPanel panel = newPanel(url);
        tabs.addTab(title, icon, panel);
        tabs.setSelectedComponent(panel);
    }

    private MainPanel findPanel(String name) {
        if (!tabbed) {
            return single;
        }
        for (int i = 0; i < tabs.getTabCount(); i++) {
            Component c = tabs.getComponentAt(i);
            if (name != null && name.equals(c.getName())) {
                return (MainPanel) c;
            }
        }
        return null;
    }

    /**
     * A new launch of the app with a title and address: a new tab, or the one page goes there.
     */
    public final void setPageInfo(String title, String url, ImageIcon icon) {
        if (tabbed) {
            openPage(title, url, icon);
        } else {
            setTitle(title);
            single.updateUrl(url);
        }
    }

    /**
     * The favicon of the page whose panel is named message (its view id is target).
     */
    public final void updateItem(int target, String message, ImageIcon icon) {
        if (!tabbed) {
            if (icon != null) {
                setFrameIcon(icon);
            }
            return;
        }
        MainPanel panel = findPanel(message);
        if (panel != null) {
            tabs.setIconAt(tabs.indexOfComponent(panel), icon);
        }
    }

    /** The page title of a panel. */
    @Override
    public final void handle(String name, String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        MainPanel panel = findPanel(name);
        if (tabbed && panel != null) {
            tabs.setTitleAt(tabs.indexOfComponent(panel), text);
        }
        if (!tabbed || panel == tabs.getSelectedComponent()) {
            setTitle(text);
        }
    }

    @Override
    public final void report(String name, String text) {
    }

    /** A link the panel did not route itself: a new tab, or the same page. */
    @Override
    public final void openLink(String name, String url) {
        if (tabbed) {
            openPage(url, url, null);
        } else {
            single.updateUrl(url);
        }
    }

    @Override
    public final void reload() {
    }

    @Override
    public final Rectangle getViewBounds() {
        MainPanel panel = tabbed ? (MainPanel) tabs.getSelectedComponent() : single;
        return panel == null ? null : panel.getScreenBounds();
    }

    @Override
    public final int getViewCount() {
        MainPanel panel = tabbed ? (MainPanel) tabs.getSelectedComponent() : single;
        return panel == null ? 0 : panel.getWindowId();
    }

    @Override
    public final void onPageChanged(int index) {
        MainPanel panel = tabbed ? (MainPanel) tabs.getSelectedComponent() : single;
        if (panel != null && index == panel.getWindowId()) {
            panel.requestFocus();
        }
    }

    @Override
    public final boolean isResizableView() {
        return true;
    }

    /** Removes the page shown; the window closes with its last page. */
    static void access$000(ActionTarget2 window) {
        if (window.tabbed && window.tabs.getTabCount() > 1) {
            window.tabs.remove(window.tabs.getSelectedIndex());
        } else {
            window.closeWindow();
        }
    }

    /** Clears all pages: the window closes. */
    static void access$100(ActionTarget2 window) {
        window.closeWindow();
    }
}
