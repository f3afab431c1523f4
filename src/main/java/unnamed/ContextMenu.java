/*
 * Builds a popup menu with restore, minimize, maximize and close items for a window frame.
 * updateItemStates depends on these items staying at indexes 0 to 2. getTarget finds the frame
 * from the component that opened the menu: a MenuHost supplies its own target, and any other
 * component goes through AppUtils.findMainFrame. A PopupVisibilityListener receives this menu.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/** Right-click context menu with Chinese action labels. */
public final class ContextMenu {
    JPopupMenu menu = new JPopupMenu();

    public ContextMenu() {
        // The order of items is fixed, because updateItemStates looks them up by index 0, 1 and 2.
        menu.add(createMenuItem(new ToggleStateAction(this, "\u8fd8\u539f(R)"), 'R'));
        menu.add(createMenuItem(new MinimizeAction(this, "\u6700\u5c0f\u5316(N)"), 'N'));
        menu.add(createMenuItem(new ToggleWindowAction(this, "\u6700\u5927\u5316(X)"), 'X'));
        menu.addSeparator();
        menu.add(createMenuItem(new LaunchAction(this, "\u5173\u95ed(C)"), 'C'));
        menu.setPreferredSize(new Dimension(150, 120));
        // A heavyweight popup can appear above heavyweight components, where a lightweight one
        // would be hidden.
        menu.setLightWeightPopupEnabled(false);
        menu.addPopupMenuListener(new PopupVisibilityListener(this));
    }

    public final void showAt(Component c, int x, int y, boolean reposition) {
        // Moves the menu up by its preferred height so it opens above the point. For example, y
        // 500 with height 120 shows it at 380.
        if (reposition) {
            Dimension size = menu.getPreferredSize();
            menu.show(c, x, y - size.height);
        } else {
            menu.show(c, x, y);
        }
    }

    private JMenuItem createMenuItem(AbstractAction action, char mnemonic) {
        JMenuItem item = new PaddedMenuItem(this, action);
        item.setMnemonic(mnemonic);
        return item;
    }

    final UiComponent getTarget() {
        // The invoker must be a JComponent, or the cast fails.
        Object host = (JComponent) menu.getInvoker();

        if (host instanceof MenuHost) {
            return ((MenuHost) host).getTarget();
        } else {
            return AppUtils.findMainFrame((JComponent) host);
        }
    }

    /** Enables restore, minimize and maximize according to the target frame's state. */
    static void updateItemStates(ContextMenu contextMenu) {
        UiComponent target = contextMenu.getTarget();
        JMenuItem restoreItem = (JMenuItem) contextMenu.menu.getComponent(0);
        // Restore is enabled only when the frame is maximized or iconified.
        restoreItem.setEnabled(target.isMaximum() || target.isIconified());
        JMenuItem minimizeItem = (JMenuItem) contextMenu.menu.getComponent(1);
        minimizeItem.setEnabled(target.isIconable() && !target.isIconified());
        JMenuItem maximizeItem = (JMenuItem) contextMenu.menu.getComponent(2);
        // Maximize is enabled for a maximizable frame that is iconified, or that is neither
        // maximized nor iconified.
        maximizeItem.setEnabled(target.isMaximizable() && !target.isMaximum() && !target.isIconified()
                || target.isMaximizable() && target.isIconified());
        contextMenu.menu.requestFocus();
    }
}
