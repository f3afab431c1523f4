package unnamed;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JMenuItem;

final class PaddedMenuItem extends JMenuItem {
        PaddedMenuItem(Object owner, Action a) {
            super(a);
        }

        
        public Insets getInsets() {
            return new Insets(5,5,5,5);
        }
    }
