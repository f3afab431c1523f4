/*
 * Turns mouse events on a canvas's palette layer into icon selection, marquee starts, popup menus
 * and icon drags. A single shared instance comes from getInstance, and attach must be called
 * before any event method, since each one uses the canvas and the drag controller made there.
 * Points from an icon's events are converted to canvas coordinates before hit testing. The
 * dragStarted flag links dragging to release: the first drag event begins a drag, later ones move
 * it, and a release on an icon ends it.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public final class SelectionHandler {
    private CanvasHost canvas;
    private boolean dragStarted = false;
    private DragController dragHelper;

    /**
     * Returns the first palette-layer icon, in getComponentsInLayer order, whose bounds contain
     * the canvas point, or null. Where icons overlap, the earlier one wins.
     */
    private FileIconButton findItemAt(Point p) {
        Component[] comps = canvas.getComponentsInLayer(CanvasHost.PALETTE_LAYER);
        int i = 0;
        while (i < comps.length) {
            if (comps[i] instanceof FileIconButton) {
                Rectangle rect = comps[i].getBounds();
                boolean inside = rect.contains(p);
                if (inside) {
                    return(FileIconButton)comps[i];
                }
            }
            i++;
        }
        return null;
    }
    /**
     * Clears the selection of every icon on the palette layer.
     */
    private void deselectAll(boolean force) {
        Component[] comps = canvas.getComponentsInLayer(CanvasHost.PALETTE_LAYER);
        int i = 0;
        FileIconButton tb;
        while (i < comps.length) {
            if (comps[i] instanceof FileIconButton) {
                tb = (FileIconButton)comps[i];
                tb.setSelected(false);
            }
            i++;
        }
    }
    /**
     * Clears the hover state of every icon on the palette layer.
     */
    private void resetItemStates(boolean focusState) {
        Component[] comps = canvas.getComponentsInLayer(CanvasHost.PALETTE_LAYER);
        for (int i = 0; i < comps.length; i++){
            if(comps[i] instanceof FileIconButton){
                FileIconButton tb = (FileIconButton)comps[i];
                tb.setHovered(false);
            }
        }
    }
    /**
     * Created lazily on the first getInstance call, with no locking.
     */
    private static SelectionHandler instance = null;
    public static SelectionHandler getInstance() {
        if (instance == null) {
            instance = new SelectionHandler();
        }
        return instance;
    }
    /**
     * Sets the canvas and builds a new drag controller for it; the event methods use both.
     */
    public final void attach(CanvasHost c) {
        canvas = c;
        dragHelper = new DragController(c);
    }
    public final void onMousePressed(MouseEvent e) {
        canvas.clearPending();
        Point p = e.getPoint();
        if(e.getSource() instanceof FileIconButton){
            FileIconButton source = (FileIconButton)e.getSource();
            // Icon events report points relative to the icon, so they are moved into canvas space
            // for findItemAt.
            p = SwingUtilities.convertPoint(source, e.getPoint(), canvas);
        }
        // A right press without Ctrl selects only the icon under the point, unless that icon is
        // already selected. This keeps an existing group selection intact for the popup shown on
        // release.
        if (SwingUtilities.isRightMouseButton(e)){
            if (!e.isControlDown()) {
                FileIconButton item = findItemAt(p);
                if (item != null && !item.isSelected()) {
                    deselectAll(false);
                    item.setSelected(true);
                }
            }
            return;
        }
        // A plain left press on an unselected icon raises it through the icon manager and makes it
        // the only selection.
        if (!e.isControlDown()) {
            final FileIconButton item = findItemAt(p);
            if ((item != null) && !item.isSelected()) {
                canvas.getIconManager().setIconLayer((JComponent) item);
                deselectAll(false);
                if (item != null){
                    (item).setSelected(true);
                }
            }
            else {
                // On Linux, pressing an icon that is already selected flags it, and the following
                // single click in onMouseClicked then releases it.
                if(item != null && item.isSelected() && AppConfig2.isLinux){
                    item.setFlagged(true);
                }
            }
        }
    }
    public final void onMouseClicked(MouseEvent e) {
        // A double click on an icon clears its hover state and all selections, then releases the
        // icon through the icon manager. A double click on the canvas does nothing.
        if (e.getClickCount() == 2) {
            if(e.getSource() instanceof FileIconButton){
                FileIconButton item = (FileIconButton)e.getSource();
                item.setHovered(false);
                deselectAll(false);
                canvas.getIconManager().releaseIcon(item);
            }
            return;
        }
        // A plain single left click marks the clicked icon selected and hovered, and also releases
        // it if the Linux press flagged it.
        if (!e.isControlDown() && !SwingUtilities.isRightMouseButton(e)) {
            if(e.getSource() instanceof FileIconButton) {
                FileIconButton item = (FileIconButton)e.getSource();
                item.updateSelection(true, false);
                item.setHovered(true);
                if(item.isFlagged()) {
                    item.setFlagged(false);
                    deselectAll(false);
                    canvas.getIconManager().releaseIcon(item);
                }
            }
        }
    }
    public final void onMouseReleased(MouseEvent e) {
        Point p = e.getPoint();
        if(e.getSource() instanceof FileIconButton) {
            FileIconButton source = (FileIconButton)e.getSource();
            p = SwingUtilities.convertPoint(source, e.getPoint(), canvas);
            // A release that ends a drag returns at once, so none of the selection logic below
            // runs.
            if(dragStarted) {
                dragHelper.endDrag();
                dragStarted = false;
                return;
            }
        }
        dragStarted = false;
        if (SwingUtilities.isRightMouseButton(e)) {
            // Ctrl plus right release anchors the popup on the first selected icon. If nothing is
            // selected, a marquee starts instead.
            if(e.isControlDown()){
                FileIconButton item = null;
                Component[] comps = canvas.getComponentsInLayer(CanvasHost.PALETTE_LAYER);
                int i = 0;
                while (i < comps.length) {
                    if (comps[i] instanceof FileIconButton) {
                        FileIconButton imgPane = (FileIconButton)comps[i];
                        if (imgPane.isSelected()) {
                            item = (FileIconButton)comps[i];
                            break;
                        }
                    }
                    i++;
                }
                final FileIconButton clickedItem = item;
                if (clickedItem == null){
                    canvas.startMarquee(p.x, p.y);
                    return;
                }
                resetItemStates(false);
                Point pt = SwingUtilities.convertPoint(canvas, p, clickedItem);
                // Keeps the popup on screen. For example, with a canvas 800 high, a taskbar 40
                // high and a width of 1280, a release below y=700 moves the menu up 60, and one
                // right of x=1160 moves it left 120. The clamp to 0 applies before the 120 is
                // subtracted.
                if (p.y > canvas.getHeight() - 60 - canvas.getTaskbarHeight()) {
                    if (p.x > canvas.getWidth() - 120) {
                        canvas.getPopupMenu().show(clickedItem, Math.max(0, pt.x) - 120, pt.y - 60);
                        return;
                    }
                    canvas.getPopupMenu().show(clickedItem, Math.max(0, pt.x), pt.y - 60);
                    return;
                }
                if (p.x > canvas.getWidth() - 120) {
                    canvas.getPopupMenu().show(clickedItem, Math.max(0, pt.x) - 120, pt.y);
                    return;
                }
                canvas.getPopupMenu().show(clickedItem, Math.max(0, pt.x), pt.y);
                return;
            }
            // For a plain right release, the icon that sent the event takes priority over the hit
            // test.
            FileIconButton clickedItem = findItemAt(p);
            if(e.getSource() instanceof FileIconButton){
                clickedItem = (FileIconButton)e.getSource();
            }
            // A right release on empty space clears the selection and starts a marquee there.
            if (clickedItem == null){
                deselectAll(false);
                canvas.startMarquee(p.x, p.y);
                return;
            }
            resetItemStates(false);
            if (!(clickedItem).isSelected()) {
                deselectAll(false);
                (clickedItem).setSelected(true);
            }
            Point pt = SwingUtilities.convertPoint(canvas, p, clickedItem);
            if (p.y > canvas.getHeight() - 60 - canvas.getTaskbarHeight()) {
                if (p.x > canvas.getWidth() - 120) {
                    canvas.getPopupMenu().show(clickedItem, Math.max(0, pt.x) - 120, pt.y - 60);
                    return;
                }
                canvas.getPopupMenu().show(clickedItem, Math.max(0, pt.x), pt.y - 60);
                return;
            }
            if (p.x > canvas.getWidth() - 120) {
                canvas.getPopupMenu().show(clickedItem, Math.max(0, pt.x) - 120, pt.y);
                return;
            }
            canvas.getPopupMenu().show(clickedItem, Math.max(0, pt.x), pt.y);
            return;
        }
        // A Ctrl plus left release toggles the selection of the icon under the point.
        if (e.isControlDown()) {
            FileIconButton item = findItemAt(p);
            if (item != null) {
                if (item.isSelected()) {
                    item.setSelected(false);
                    return;
                }
                item.setSelected(true);
            }
            return;
        }
        // A plain left release that ended no drag clears every selection except on Linux.
        if (!AppConfig2.isLinux){
            deselectAll(false);
        }
    }
    /**
     * Only a left-button drag on an icon without Ctrl counts. The first such event begins a drag
     * at the icon-relative point and selects the icon; later events move it.
     */
    public final void onMouseDragged(MouseEvent e) {
        if(e.getSource() instanceof FileIconButton){
            FileIconButton source = (FileIconButton)e.getSource();
            if (SwingUtilities.isRightMouseButton(e)){
                return;
            }
            if (e.isControlDown()){
                return;
            }
            if (!dragStarted) {
                dragHelper.beginDrag(source, e.getX(), e.getY());
                if(!source.isSelected()){
                    source.setSelected(true);
                }
                dragStarted = true;
                return;
            }
            dragHelper.updatePosition(source, e.getX(), e.getY());
        }
    }
}
