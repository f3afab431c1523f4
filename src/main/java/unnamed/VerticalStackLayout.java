package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.Vector;

/**
 * Stacks components top to bottom in the order of components. That order follows add calls and
 * moveUp/moveDown, not the container's own child order.
 */
public final class VerticalStackLayout implements LayoutManager2, Serializable {


    private int gap = 0;
    Vector components = new Vector();

    public VerticalStackLayout(int gap) {
        this.gap = gap;
    }

    public VerticalStackLayout() {
        this(0);
    }

    /**
     * Adds the specified component to the layout, using the specified
     * constraint object.
     *
     * @param comp        the component to be added
     * @param constraints where/how the component is added to the layout.
     */
    public final void addLayoutComponent(Component comp, Object constraints) {
        synchronized (comp.getTreeLock()) {
            // Only null or String constraints are accepted; anything else throws
            // IllegalArgumentException.
            if ((constraints == null) || (constraints instanceof String)) {
                addLayoutComponent((String) constraints, comp);
            } else {
                throw new IllegalArgumentException("cannot add to layout: constraint must be a string (or null)");
            }
        }
    }

    public final void addLayoutComponent(String name, Component component) {
        synchronized (component.getTreeLock()) {
            components.addElement(component);
        }
    }

    public final void removeLayoutComponent(Component component) {
        synchronized (component.getTreeLock()) {
            components.remove(component);
        }
    }

    /**
     * Sums the minimum heights without adding gaps; the width is the container's current width.
     */
    public final Dimension minimumLayoutSize(Container target) {
        synchronized (target.getTreeLock()) {
            Dimension dim = new Dimension(0, 0);
            dim.width = target.getWidth();
            for (int i = 0; i < components.size(); i++) {
                Component c = (Component) components.elementAt(i);
                Dimension d = c.getMinimumSize();
                dim.height += d.height;
            }
            return new Dimension(target.getWidth(), dim.height);
        }
    }

    /**
     * Compares by identity. Returns the new index, or -1 if comp is absent or already first. The
     * container must be laid out again to show the change.
     */
    public final synchronized int moveUp(Component comp) {
        boolean found = false;
        int compIndex = 0;
        for (int i = 0; i < components.size(); i++) {
            if (components.elementAt(i) == comp) {
                found = true;
                compIndex = i;
                break;
            }
        }
        if (!found || compIndex == 0) {
            return -1;
        }
        components.remove(comp);
        components.insertElementAt(comp, compIndex - 1);
        return compIndex - 1;
    }

    public final synchronized int moveDown(Component comp) {
        boolean found = false;
        int compIndex = 0;
        for (int i = 0; i < components.size(); i++) {
            if (components.elementAt(i) == comp) {
                found = true;
                compIndex = i;
                break;
            }
        }
        // Returns -1 if comp is absent or already last.
        if (!found || compIndex == components.size() - 1) {
            return -1;
        }
        components.remove(comp);
        components.insertElementAt(comp, compIndex + 1);
        return compIndex + 1;
    }

    public final Dimension preferredLayoutSize(Container target) {
        synchronized (target.getTreeLock()) {
            Dimension dim = new Dimension(target.getWidth(), 0);
            for (int i = 0; i < components.size(); i++) {
                Component c = (Component) components.elementAt(i);
                Dimension d = c.getPreferredSize();
                if (d.width > dim.width) {
                    dim.width = d.width;
                }
                dim.height += d.height;
            }
            // Gaps come only between components: 3 components with gap 4 add 8.
            if (components.size() > 0) {
                dim.height += (components.size() - 1) * gap;
            }
            // The returned width is the target width minus 20 (6 * 2 + 8), whatever preferred
            // widths were collected above.
            return new Dimension(target.getWidth() - (6 * 2 + 8), dim.height);
        }
    }

    /*** allways assume that the extent width is infinite */
    public final Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Returns the alignment along the x axis.  This specifies how
     * the component would like to be aligned relative to other
     * components.  The value should be a number between 0 and 1
     * where 0 represents alignment along the origin, 1 is aligned
     * the furthest away from the origin, 0.5 is centered, etc.
     */
    public final float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    /**
     * Returns the alignment along the y axis.  This specifies how
     * the component would like to be aligned relative to other
     * components.  The value should be a number between 0 and 1
     * where 0 represents alignment along the origin, 1 is aligned
     * the furthest away from the origin, 0.5 is centered, etc.
     */
    public final float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    /**
     * Invalidates the layout, indicating that if the layout manager
     * has cached information it should be discarded.
     */
    public final void invalidateLayout(Container target) {
    }

    /**
     * Lays out the container argument using this layout.
     */
    public final void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {

            //Get the extent size:

            Dimension area = target.getSize();

            int ycoord = 0;
            // stack the components at their preferred height, each filling the full area width
            for (int i = 0; i < components.size(); i++) {
                Component c = (Component) components.elementAt(i);
                Dimension d = c.getPreferredSize();
                // Every component gets the full width at its preferred height. Nothing is clipped,
                // so a stack taller than the area extends past it.
                c.setBounds(0, ycoord, area.width, d.height);
                ycoord += d.height + gap;
            }
            return;
        }
    }

    public final String toString() {
        return getClass().getName();
    }
}
