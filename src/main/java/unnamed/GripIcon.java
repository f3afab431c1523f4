package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.plaf.UIResource;

/**
 * Small 9x9 check-mark icon drawn from line segments, vertically centred on
 * the given y coordinate.
 */
final class GripIcon implements Serializable, Icon, UIResource {
    @Override
    public final void paintIcon(Component c, Graphics g, int x, int y) {
        // y is taken as the vertical centre. Integer division moves it up by 4 for the 9-pixel
        // height.
        y = y - getIconHeight()/2;
        // These lines draw the long diagonal stroke from top right down to the bottom point.
        g.drawLine(x+9, y+3, x+9, y+3);
        g.drawLine(x+8, y+4, x+9, y+4);
        g.drawLine(x+7, y+5, x+9, y+5);
        g.drawLine(x+6, y+6, x+8, y+6);
        g.drawLine(x+3, y+7, x+7, y+7);
        g.drawLine(x+4, y+8, x+6, y+8);
        g.drawLine(x+5, y+9, x+5, y+9);

        // Short left stroke of the check mark.
        g.drawLine(x+3, y+5, x+3, y+5);
        g.drawLine(x+3, y+6, x+4, y+6);
    }

    @Override
    public final int getIconWidth() {
        return 9;
    }

    @Override
    public final int getIconHeight() {
        return 9;
    }

    GripIcon() {
    }
}
