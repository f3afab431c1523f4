/*
 * JButton that implements MenuElement with empty handlers, so it can sit in a menu path without
 * reacting to menu mouse, key or selection changes. The host panel argument is not stored.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * 几乎不做任何工作的菜单按钮
 */
final class MenuItemButton extends JButton implements MenuElement {

    /**
     * 构造函数
     * @param host 宿主面板
     */
    MenuItemButton(FrameButtonsPanel host) {
        super();
    }

    @Override
    public final void processMouseEvent(MouseEvent event, MenuElement[] path, MenuSelectionManager manager) {
    }

    @Override
    public final void processKeyEvent(KeyEvent event, MenuElement[] path, MenuSelectionManager manager) {
    }

    @Override 
    public final void menuSelectionChanged(boolean isIncluded) {
    }

    @Override
    public final MenuElement[] getSubElements() {
        // Returns null rather than an empty array, so a caller walking sub-elements has to check
        // for null.
        return null;
    }

    @Override
    public final Component getComponent() {
        // The button itself serves as the menu element's component.
        return this;
    }
}
