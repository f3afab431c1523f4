/*
 * Shows a popup by adding its component straight into the owner's container, not a separate
 * window, and removes it again on hide. attach swaps a Swing frame, dialog or window for its
 * layered pane, passes that to the base attach, and stores the given screen position and resulting
 * host in offsetX, offsetY and component. isInsideParent uses these to test whether the popup fits
 * inside the visible area of the enclosing top-level container. overlapsOwnedWindow tests whether
 * it crosses a visible window owned by that container's window. hide clears component, so both
 * checks return false until the next attach.
 */
package unnamed;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JWindow;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * 将弹出组件直接加入所属组件的容器中显示的弹出层
 */
class ComponentOverlay extends BasePopup {

    /** <b>弹出组件相对于屏幕的坐标位置</b> */
    int offsetX, offsetY;
    
    /** <b>弹出层的所属组件</b> */
    Component component;
    
    
    /**
     * <b>隐藏当前显示层</b>；
     */
    @Override
    public void hide() {

        // With no popup component, or one without a parent, the container is left alone, but
        // component is still cleared below.
        Component c = getComponent();

        if (c != null) {

            Container parent = c.getParent();

            if (parent != null) {

                Rectangle bounds = c.getBounds();

                parent.remove(c);   
                // Only the rectangle the popup occupied, in the parent's coordinates, is repainted
                // so whatever it covered is drawn again.
                parent.repaint(bounds.x, bounds.y, bounds.width, bounds.height);
            }

        } 
        
        // Cleared in every case, which makes overlapsOwnedWindow and isInsideParent return false
        // until attach runs again.
        component = null;
    }

    /**
     * <b>将弹出组件调整为其首选尺寸<b>
     */
    @Override
    public final void pack() {

        Component c = getComponent();

        if (c != null) {
            c.setSize(c.getPreferredSize());
        }        
    }

    /** <b>加载</b> */
    @Override
    void attach(Component a, Component dock, int x, int y) {

        // 顶级容器时改用其分层面板
        if ((a instanceof JFrame) || (a instanceof JDialog) || (a instanceof JWindow)) {
            // For a Swing frame, dialog or window the host becomes its layered pane, and that pane
            // is what the base attach and the later checks receive.
            a = ((RootPaneContainer)a).getLayeredPane();
        }

        super.attach(a, dock, x, y);

        offsetX = x;
        offsetY = y;
        component = a;
    }

    /**
     * <b>判断弹出组件是否与所属窗口拥有的某个可见窗口相交</b>
     */
    final boolean overlapsOwnedWindow() {

        Component popup = getComponent();

        if (component == null || popup == null)
        {
            return false;
        }

        // Owned windows are looked up from the window that contains the host, not from the host
        // itself.
        Window owner = SwingUtilities.getWindowAncestor(component);

        if (owner == null)
        {
            return false;
        }

        Window[] children = owner.getOwnedWindows();

        if (children == null)
        {
            return false;
        }

        Rectangle bounds = popup.getBounds();

        Window child;
        for (int i  = 0; i < children.length ; i++) {

            child = children[i];

            // One visible intersecting window is enough to return true; hidden owned windows are
            // ignored.
            if (child.isVisible() && bounds.intersects(child.getBounds())) {
                return true;
            }
        }
        return false;
    }

    /** 
     * 判断弹出组件是否完全位于所属顶级容器的可见区域内<b>
     * 
     *  顶级窗口时取其内容区与屏幕可用区域的交集，Applet时取其在屏幕上的区域
     */
    final boolean isInsideParent() {

        Component c = getComponent();

        if (component == null || c == null) {
            return false;
        }

        // The popup's current size is used, so it should be packed or sized before this check.
        int w = c.getWidth();
        int h = c.getHeight();

        Rectangle pBounds;
        // The walk starts at the host's parent and stops at the first top-level container, applet
        // or other window; reaching the root without one gives false.
        Container parent = component.getParent();

        while (parent != null) {

            if ((parent instanceof JFrame) || (parent instanceof JDialog) || (parent instanceof JWindow))
            {
                // The window's bounds minus its border insets give the content area in screen
                // coordinates.
                pBounds = parent.getBounds();

                Insets insets = parent.getInsets();
                
                pBounds.x = pBounds.x + insets.left;
                pBounds.y = pBounds.y + insets.top;
                pBounds.width = pBounds.width - (insets.left + insets.right);
                pBounds.height = pBounds.height - (insets.top + insets.bottom);

                GraphicsConfiguration gc = parent.getGraphicsConfiguration();

                Toolkit t = Toolkit.getDefaultToolkit();
                Rectangle screen;

                // Without a graphics configuration the default screen size is used with no insets.
                if (gc != null) {
                    screen = gc.getBounds();
                    insets = t.getScreenInsets(gc);
                }
                else {
                    screen = new Rectangle(t.getScreenSize());
                    insets = new Insets(0, 0, 0, 0);
                }
                
                screen.x = screen.x + insets.left;
                screen.y = screen.y + insets.top;
                screen.width = screen.width - (insets.left + insets.right);
                screen.height = screen.height - (insets.top + insets.bottom);

                // Example: a frame at 100,100 sized 800x600 with insets 30 top and 8 elsewhere
                // gives 108,130 784x562; on a 1920x1080 screen with a 40 bottom inset the
                // intersection stays 108,130 784x562, so a 300x200 popup at 150,200 fits but one
                // at 700,200 reaches 1000, past 892, and does not.
                return pBounds.intersection(screen).contains(offsetX, offsetY, w, h);
            }
            
            if (parent instanceof JApplet) {
                
                pBounds = parent.getBounds();
                // The applet's bounds are moved to its on-screen location so they share the screen
                // coordinates of offsetX and offsetY.
                Point p = parent.getLocationOnScreen();
                
                pBounds.x = p.x;
                pBounds.y = p.y;
                
                return pBounds.contains(offsetX, offsetY, w, h);
            }

            if ((parent instanceof Window) || (parent instanceof Applet)) {

                // Any other window or AWT applet counts as outside.
                return false;
            }

            parent = parent.getParent();
        }

        return false;
    }

}
