package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * A tabbed host: a row of TabCloseButton headers over the pages. Clicking a header selects its
 * page (MenuSelectAction), its close icon removes it (ComponentAction). Tabs and pages share one
 * name.
 */
public class ComponentHost extends JPanel {
    final TabBar tabBar = new TabBar(this);
    private CardLayout cards = new CardLayout();
    private JPanel pages = new BorderPanel(this);

    public ComponentHost() {
        super(new BorderLayout());
        this.pages.setLayout(this.cards);
        this.add(this.tabBar, "North");
        this.add(this.pages, "Center");
    }

    public final void addTab(String name, String title, Component page) {
        TabCloseButton button = new TabCloseButton(title, title, new ComponentAction(this), new MenuSelectAction(this));
        button.setName(name);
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

    /**
     * Closes the named tab; the last remaining tab becomes the selected one.
     */
    public final void handleAction(String name) {
        Component button = this.tabBar.find(name);
        if (button != null) {
            this.tabBar.remove(button);
        }
        Component[] all = this.pages.getComponents();
        for (int i = 0; i < all.length; i++) {
            if (name.equals(all[i].getName())) {
                this.pages.remove(all[i]);
            }
        }
        Component[] tabs = this.tabBar.getComponents();
        for (int i = tabs.length - 1; i >= 0; i--) {
            if (tabs[i] instanceof TabCloseButton) {
                this.tabBar.setSelectedName(tabs[i].getName());
                this.selectTab(tabs[i].getName());
                break;
            }
        }
        this.revalidate();
        this.repaint();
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
