package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A tabbed host: a row of TabCloseButton headers over the pages. Clicking a header selects its
 * page (MenuSelectAction), its close icon removes it (ComponentAction), and closing the last one
 * fires the owner's action. Tabs and pages share one name.
 */
public class ComponentHost extends JPanel {
    final TabBar tabBar = new TabBar(this);
    private CardLayout cards = new CardLayout();
    private JPanel pages = new BorderPanel(this);
    private Action lastClosed;

    public ComponentHost(Action lastClosed) {
        super(new BorderLayout());
        this.lastClosed = lastClosed;
        this.pages.setLayout(this.cards);
        this.add(this.tabBar, "North");
        this.add(this.pages, "Center");
    }

    public final void addTab(String name, String title, ImageIcon icon, Component page) {
        TabCloseButton button = new TabCloseButton(title, title, new ComponentAction(this), new MenuSelectAction(this));
        button.setName(name);
        button.setIcon(icon);
        button.activate(true);
        page.setName(name);
        this.tabBar.add(button);
        this.pages.add(page, name);
        this.tabBar.setSelectedName(name);
        this.selectTab(name);
        this.revalidate();
    }

    public final void selectTab(String name) {
        this.cards.show(this.pages, name);
    }

    /** The named page, or null. */
    public final Component findPage(String name) {
        Component[] all = this.pages.getComponents();
        for (int i = 0; i < all.length; i++) {
            if (name.equals(all[i].getName())) {
                return all[i];
            }
        }
        return null;
    }

    /** The page of the selected tab, or null when no tab is left. */
    public final Component selectedPage() {
        return this.findPage(this.tabBar.getComponent().getName());
    }

    /**
     * Closes the named tab; the last remaining tab becomes the selected one. When none is left,
     * the owner's action runs.
     */
    public final void handleAction(String name) {
        Component button = this.tabBar.find(name);
        if (button != null) {
            this.tabBar.remove(button);
        }
        Component page = this.findPage(name);
        if (page != null) {
            this.pages.remove(page);
        }
        Component[] tabs = this.tabBar.getComponents();
        for (int i = tabs.length - 1; i >= 0; i--) {
            if (tabs[i] instanceof TabCloseButton) {
                this.tabBar.setSelectedName(tabs[i].getName());
                this.selectTab(tabs[i].getName());
                this.revalidate();
                this.repaint();
                return;
            }
        }
        this.lastClosed.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "close"));
    }

    /**
     * The header row; getComponent gives the selected header, or the blank filler when none is.
     */
    static final class TabBar extends JPanel {
        private Component blank;
        private String selected = "";

        TabBar(ComponentHost host) {
            super(new FlowLayout(FlowLayout.LEFT, 0, 0));
            this.blank = new BlankPanel(host);
            this.blank.setName("");
        }

        final Component getComponent() {
            Component c = this.find(this.selected);
            return c != null ? c : this.blank;
        }

        final void setSelectedName(String name) {
            this.selected = name;
            Component[] tabs = this.getComponents();
            for (int i = 0; i < tabs.length; i++) {
                if (tabs[i] instanceof TabCloseButton) {
                    ((TabCloseButton) tabs[i]).setSelected(name.equals(tabs[i].getName()));
                }
            }
        }

        final Component find(String name) {
            Component[] tabs = this.getComponents();
            for (int i = 0; i < tabs.length; i++) {
                if (tabs[i] instanceof TabCloseButton && name.equals(tabs[i].getName())) {
                    return tabs[i];
                }
            }
            return null;
        }
    }
}
