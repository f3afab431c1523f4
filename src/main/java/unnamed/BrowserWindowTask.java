/*
 * Lazily builds and shows an ActionTarget2 window. The window's maximized state or saved bounds
 * come from AppSettings2, looked up under the task's default name. onItemsLoaded stores the page
 * parameters and icon so that execute can build the window from them, and it also forwards them to
 * a window that already exists. onItemUpdated passes item updates on only once a window exists,
 * and onStart brings the window back while the level is 0.
 */
package unnamed;

import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;

public final class BrowserWindowTask
extends BaseElement {
    ActionTarget2 window;
    private Object[] params;
    private ImageIcon icon;

    public BrowserWindowTask() {
        // The task starts at level 0 and disabled; onStart acts only while the level stays 0.
        this.setLevel(0);
        this.setEnabled(false);
    }

    public final void onStart() {
        if (this.getLevel() == 0) {
            // An iconified window is restored rather than brought to front. If a listener vetoes
            // the restore, the window silently stays iconified.
            if (this.window.isIconable() && this.window.isIconified()) {
                try {
                    this.window.setIconified(false);
                }
                catch (PropertyVetoException ex) {
                    // empty catch block
                }
            } else {
                this.window.toFront();
            }
        }
    }

    /**
     * Items are kept for execute: [0] Boolean same-page flag (links load in the same tab),
     * [1] title, [2] URL. Page info is updated only when exactly 3 items are given.
     */
    public final void onItemsLoaded(Object[] items, ImageIcon icon) {
        this.params = items;
        this.icon = icon;
        if (this.window != null) {
            if (icon != null) {
                this.window.setFrameIcon(icon);
            }
            if (items != null && items.length == 3) {
                this.window.setPageInfo(items[1].toString(), items[2].toString(), icon);
            }
        }
    }

    public final void execute() {
        boolean flag;
        // The window is built once and reused by later calls. Without stored params it opens a
        // blank page with a fixed title and the same-page flag set to false.
        if (this.window == null) {
            if (this.params == null) {
                this.window = new ActionTarget2(false, "SNS浏览器", "about:blank", this.icon);
            } else {
                // Reads params in the documented order: [0] Boolean, [1] title, [2] URL. If [0] is
                // not a Boolean, the cast throws ClassCastException.
                boolean samePage = (Boolean)this.params[0];
                String initialTitle = this.params[1].toString();
                String initialUrl = this.params[2].toString();
                this.window = new ActionTarget2(samePage, initialTitle, initialUrl, this.icon);
            }
        }
        this.window.addWindowListener(new WindowBoundsSaver(this, this.window));
        // A saved maximized flag for this name takes priority. Otherwise saved bounds are used,
        // and when none are saved the window is maximized as well.
        if (flag = AppSettings2.getInstance().isAppFlagSet(this.getDefaultName())) {
            try {
                this.window.setMaximum(true);
            }
            catch (PropertyVetoException ex) {
                // empty catch block
            }
        } else {
            Rectangle savedBounds;
            if ((savedBounds = AppSettings2.getInstance().getAppBounds(this.getDefaultName())) == null) {
                try {
                    this.window.setMaximum(true);
                }
                catch (PropertyVetoException ex) {
                    // empty catch block
                }
            } else {
                // Only the position goes through findSnapPoint; width and height are taken
                // unchanged from the saved bounds.
                Point target = AppSettings2.getInstance().findSnapPoint(savedBounds.x, savedBounds.y);
                this.window.setBounds(target.x, target.y, savedBounds.width, savedBounds.height);
            }
        }
        this.window.setVisible(true);
    }

    public final void onItemUpdated(int target, String message, ImageIcon icon) {
        if (this.window != null) {
            this.window.updateItem(target, message, icon);
        }
    }
}
