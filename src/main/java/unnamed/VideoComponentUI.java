/*
 * Swing UI delegate bound to one CanvasHost at a time. installUI stores the component, attaches a
 * lazily created MouseDispatcher and maps the Enter key to a ForwardingAction. uninstallUI
 * detaches the listeners, drops a UI-installed painter and clears the references, so a later
 * install starts fresh. Size hints are 0 by 0 as minimum and unbounded as maximum.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeListener;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * UI delegate for CanvasHost. It paints the component's background image stretched to the
 * component's size.
 */
public final class VideoComponentUI
extends ComponentUI {
    protected CanvasHost component;
    private PropertyChangeListener propertyListener;
    private MouseDispatcher mouseHandler;
    /**
     * Links the Enter keystroke in the input map to the ForwardingAction in the action map.
     */
    private static String ACTION_KEY = "sdesktop_action_key";
    private static Dimension MINIMUM_SIZE = new Dimension(0, 0);
    private static Dimension MAXIMUM_SIZE = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);

    public final Dimension getMinimumSize(JComponent c) {
        return MINIMUM_SIZE;
    }

    public final Dimension getMaximumSize(JComponent c) {
        return MAXIMUM_SIZE;
    }

    public final Dimension getPreferredSize(JComponent c) {
        // Returning null makes JComponent fall back to its layout-based preferred size.
        return null;
    }

    /**
     * c must be a CanvasHost, or the cast throws. One MouseDispatcher serves as the property,
     * mouse and motion listener.
     */
    public final void installUI(JComponent c) {
        this.component = (CanvasHost)c;
        this.propertyListener = this.getMouseHandler();
        this.component.addPropertyChangeListener(this.propertyListener);
        this.component.addMouseListener(this.getMouseHandler());
        this.component.addMouseMotionListener(this.getMouseHandler());
        // With onKeyRelease set to true, the action fires when Enter is released, not when it is
        // pressed.
        KeyStroke enterKey = KeyStroke.getKeyStroke('\n', 0, true);
        // Condition 2 is WHEN_IN_FOCUSED_WINDOW, so Enter triggers the action anywhere in the
        // component's window.
        InputMap inputMap = this.component.getInputMap(2);
        inputMap.put(enterKey, ACTION_KEY);
        ActionMap actionMap = this.component.getActionMap();
        ForwardingAction action = new ForwardingAction(this);
        actionMap.put(ACTION_KEY, action);
        this.component.setActionMap(actionMap);
    }

    public final void uninstallUI(JComponent c) {
        // propertyListener and mouseHandler are the same MouseDispatcher, removed here in each of
        // its three roles.
        this.component.removePropertyChangeListener(this.propertyListener);
        this.component.removeMouseListener(this.mouseHandler);
        this.component.removeMouseMotionListener(this.mouseHandler);
        this.propertyListener = null;
        // Only a painter that is a UIResource is removed; one set by application code is kept.
        if (this.component.getPainter() instanceof UIResource) {
            this.component.setPainter(null);
        }
        this.component = null;
        this.mouseHandler = null;
    }

    public final void paint(Graphics g, JComponent c) {
        Image image = ((CanvasHost)c).getBackgroundImage();
        if (image != null) {
            g.drawImage(image, 0, 0, c.getWidth(), c.getHeight(), null);
        }
    }

    private MouseDispatcher getMouseHandler() {
        if (this.mouseHandler == null) {
            this.mouseHandler = new MouseDispatcher(this);
        }
        return this.mouseHandler;
    }
}
