/*
 * A start-style button whose left click toggles a borderless owner dialog and whose right click
 * brings the application to the front and opens a one-item popup menu at the pointer. The mouse
 * listener created in the constructor gets the button itself, and the static handlers below each
 * take the button plus the event and update the hovered flag, the dialog's visibility and the
 * repaint. attachToWindow must run before any left click, because buttonPressed uses ownerWindow
 * without a null check. The MenuElement methods do nothing, and getComponent returns the button
 * itself.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

public final class AboutButton extends JButton implements MenuElement {
    /**
     * Set by buttonEntered and cleared by buttonExited, then read through isHovered.
     */
    boolean hovered;
    /**
     * Null until attachToWindow is called.
     */
    FramelessDialog ownerWindow;
    JPopupMenu popupMenu;
    AboutWindow tip;

    public AboutButton() {
        this.hovered = false;
        this.tip = null;
        this.setUI(new StartButtonUI());
        // The preferred size comes from configuration, not from the label or icon.
        int width = AppConfig2.getInstance().getInt(AppConfig2.startButtonWKey);
        int height = AppConfig2.getInstance().getInt(AppConfig2.startButtonHKey);
        this.setPreferredSize(new Dimension(width, height));
        this.setToolTipText("\u5355\u51fb\u8fd9\u91cc\u5f00\u59cb");
        this.setBorder(null);
        this.setOpaque(false);
        this.setFocusable(false);
        // Rollover is off, so hover state lives only in the hovered flag kept by the enter and
        // exit handlers.
        this.setRolloverEnabled(false);
        this.setBorderPainted(false);
        this.addMouseListener(new MouseEventForwarder(this));
        this.popupMenu = new JPopupMenu();
        JPopupMenu menu = this.popupMenu;
        AboutAction aboutAction = new AboutAction(this, "关于(A)...");
        PaddedMenuItem aboutItem;
        (aboutItem = new PaddedMenuItem(this, aboutAction)).setMnemonic('A');
        menu.add(aboutItem);
    }

    public final void attachToWindow(Window window) {
        // Any Window that is not a FramelessDialog throws ClassCastException here. The dialog then
        // gets this button as its repaint target.
        this.ownerWindow = (FramelessDialog)window;
        this.ownerWindow.setRepaintTarget(this);
    }

    public final boolean isHovered() {
        return this.hovered;
    }

    public final boolean isOwnerVisible() {
        // Before attachToWindow this returns false rather than failing.
        if (this.ownerWindow == null) {
            return false;
        } else {
            return this.ownerWindow.isVisible();
        }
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
        return null;
    }

    @Override
    public final Component getComponent() {
        return this;
    }

    // Left click toggles the owner window
    static void buttonPressed(AboutButton button, MouseEvent event) {
        // Only the left button toggles. Other buttons leave the dialog as it is.
        if (SwingUtilities.isLeftMouseButton(event)) {
            if (button.ownerWindow.isVisible()) {
                button.ownerWindow.setVisible(false);
            } else {
                button.ownerWindow.setVisible(true);
            }
            button.repaint();
        }
    }

    // Right click brings the main frame to front and shows the popup menu
    static void buttonReleased(AboutButton button, MouseEvent event) {
        // The panel's selection is cleared and the application is brought forward before the menu
        // opens. The menu opens at the click point, in the button's coordinates.
        if (SwingUtilities.isRightMouseButton(event)) {
            AppContext.getInstance().getPanel().deselectAll();
            AppContext.getInstance().toFront();
            button.popupMenu.show(button, event.getX(), event.getY());
        }
        // This repaint runs on every release, not only on right-button releases.
        button.repaint();
    }

    static void buttonEntered(AboutButton button, MouseEvent event) {
        button.hovered = true;
        button.repaint();
    }

    static void buttonExited(AboutButton button, MouseEvent event) {
        button.hovered = false;
        button.repaint();
    }
}
