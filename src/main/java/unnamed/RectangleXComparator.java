/*
 * Orders Rectangles by ascending x coordinate; any other argument type throws ClassCastException.
 */
package unnamed;

import java.awt.Rectangle;
import java.util.Comparator;

final class RectangleXComparator implements Comparator
{


    RectangleXComparator()
    {
    }

    @Override
    public final int compare(Object first, Object second)
    {
        return ((Rectangle)first).x - ((Rectangle)second).x;
    }
}
