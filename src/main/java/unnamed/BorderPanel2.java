package unnamed;

import java.awt.BorderLayout;
import java.awt.Panel;

/**
 * A Panel that uses a BorderLayout.
 */
@SuppressWarnings("serial")
final class BorderPanel2 extends Panel {

    BorderPanel2 () {
        // An AWT Panel preset with BorderLayout, so children are added with region constraints.
        super (new BorderLayout());
    }
}
