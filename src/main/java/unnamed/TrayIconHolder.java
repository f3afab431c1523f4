/*
 * Wraps a TrayButton so it can serve as a taskbar icon component. The icon height is derived once,
 * at class load, from the configured taskbar height minus 2. The type field starts at -1 until
 * setType is called. Image and text setters reject null, and the action is set under the instance
 * lock.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public final class TrayIconHolder {
    /**
     * Evaluated once, at class load: for example, a configured height of 30 gives 28.
     */
    private static int iconSize = AppConfig2.getInstance().getInt(AppConfig2.taskbarHeightKey) - 2;
    private Action action;
    private int type;
    private TrayButton button;

    private TrayIconHolder() {
        this.type = -1;
        this.button = new TrayButton();
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    /**
     * The width is the given size, while the height always comes from the shared taskbar-derived
     * value.
     */
    public TrayIconHolder(int size) {
        this();
        this.button.setIconSize(size);
        this.button.setPreferredSize(new Dimension(size, iconSize));
    }

    /**
     * Null is rejected here with IllegalArgumentException, whereas setImage throws
     * NullPointerException.
     */
    public TrayIconHolder(Image image) {
        this();
        if(null == image) {
            throw new IllegalArgumentException("creating TrayIcon with null Image");
        } else {
            this.setImage(image);
        }
    }

    public final void setText(String text) {
        if(null == text) {
            throw new NullPointerException("setting null Image");
        } else {
            this.button.setText(text);
        }
    }

    /**
     * Converts coordinates relative to the button into screen coordinates.
     */
    public final Point toScreenPoint(int x, int y) {
        Point p = new Point(x, y);
        SwingUtilities.convertPointToScreen(p, this.button);
        return p;
    }

    public final void setImage(Image image) {
        if(null == image) {
            throw new NullPointerException("setting null Image");
        } else {
            this.button.setIcon(image);
        }
    }

    public final JComponent getComponent() {
        return this.button;
    }

    public final void setToolTip(String message) {
        this.button.setToolTipText(message);
    }

    public final synchronized void setAction(Action action) {
        this.action = action;
        this.button.setAction(this.action);
    }

}
