/*
 * Shows a clock panel in a window whose outline comes from prebuilt alpha images. A static block
 * draws two masks once; the constructor and setHovered pick one by the dimmed flag and turn it
 * into a window shape through AlphaShapeCollector.createShape and AWTUtilities.setWindowShape.
 * setHovered also toggles the clock face and reports the face bounds to the desktop, and
 * closeWindow stops the clock before the frame closes.
 */
package unnamed;

import com.sun.awt.AWTUtilities;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;

/**
 * A clock.
 */
public final class ClockWindow extends BaseFrame implements ParentComponent {

    /**
     * The window is wider than the 128-pixel dial by ClockFace.borderWidth, so the right-hand
     * strip drawn into shapeOn fits beside the oval.
     */
    public static int width =
        128 + ClockFace.borderWidth;

    public static int height =
        128;
    
    private static BufferedImage shapeOn = null;    
    private static BufferedImage shapeOff = null;
    /// Window outlines used when dimmed and when not dimmed
    static {
        int w = width;
        int h = height;
        // A new ARGB image starts fully transparent, so only the filled oval and strip carry alpha
        // for the shape.
        BufferedImage src = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = src.createGraphics();
        g.setColor(Color.black);
        g.fillOval(0, 0, w-ClockFace.borderWidth-1, h-1);
        // shapeOn adds a strip borderWidth wide and borderHeight tall at the right edge, with
        // corners rounded by 3 pixels.
        g.fillRoundRect(w-ClockFace.borderWidth, 0, ClockFace.borderWidth,
            ClockFace.borderHeight, 3, 3
        );
        shapeOn = src;
        
        w = width;
        h = height;
        src = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        g = src.createGraphics();
        g.setColor(Color.black);
        // shapeOff holds the oval alone, without the strip.
        g.fillOval(0, 0, w-ClockFace.borderWidth-1, h-1);
        shapeOff = src;
    }

    // ----------------------------------------------------- Instance Variables

    private ClockPanel clock;

    // ------------------------------------------------------------ Constructor


    public ClockWindow() {
        super();
        clock = new ClockPanel();
        Container contentPane = this.getContentPane();
        contentPane.add(clock);

        DragHandler dh = new DragHandler(this);
        addMouseListener(dh);
        addMouseMotionListener(dh);
        // dimmed is still false here because its initializer runs before this body, so a new
        // window always starts with shapeOff.
        applyShape(dimmed ? shapeOn : shapeOff);
    }

    // ---------------------------------------------------------- Public Methods

    private boolean dimmed = false;

    @Override
    public final void setHovered(boolean dimmed) {
        // A repeated call with the same value returns early and skips the shape rebuild and
        // desktop update.
        if (this.dimmed == dimmed) return;
        this.dimmed = dimmed;
        this.clock.setFaceVisible(this.dimmed);
        applyShape(this.dimmed ? shapeOn : shapeOff);
        updateLayout();
        // Runs after the shape and layout change, so the desktop gets the face bounds for the new
        // state.
        this.getDesktop().updateBounds(this.clock.getFaceBounds(), this);
    }
    
    private void applyShape(BufferedImage src) {
        Shape shape = AlphaShapeCollector.createShape(src);
        AWTUtilities.setWindowShape(this, shape);
    }

    @Override
    public final void closeWindow() {
        // Stops the clock before the widget is closed and the frame released.
        clock.stop();
        AlphaShapeCollector.closeWidget("clock");
        super.closeWindow();
    }

    /**
     * Paints the clock panel into the given graphics.
     */
    @Override
    public final void paintContent(Graphics g) {
        ClockPanel p = this.clock;
        p.printAll(g);
    }

    /**
     * @return null
     */
    @Override
    public final Rectangle getViewBounds() {
        return null;
    }

    /**
     * Returns 0.
     * 
     * @return dock position
     */
    @Override
    public final int getViewCount() {
        return 0;
    }
    
    /**
     * Does nothing.
     */
    @Override
    public final void onPageChanged(final int layer) {
    }

    /**
     * Returns true.
     *
     * @return true
     */
    @Override
    public final boolean isResizableView() {
        return true;
    }    
    
}
