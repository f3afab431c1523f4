package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class PanelMoveListener extends MouseMotionAdapter {

    private TabCloseButton panel = null;
        
        PanelMoveListener(TabCloseButton panel){
            this.panel = panel;
        }

        public void mouseDragged(final MouseEvent me) {
        }

        public void mouseMoved(final MouseEvent me) {
            panel.hovered = panel.isCloseIconAt(me.getX(), me.getY());
            panel.pressed = false;
            panel.repaint();
        }
}
