package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PanelPressListener extends MouseAdapter {

    private TabCloseButton panel = null;
    
    PanelPressListener(TabCloseButton panel){
        this.panel = panel;
    }

    public void mouseClicked(final MouseEvent me) {
    }

    public void mousePressed(final MouseEvent me) {
        panel.pressed = panel.isCloseIconAt(me.getX(), me.getY());
        panel.hovered = false;
        panel.repaint();
    }

    public void mouseReleased(final MouseEvent me) {

        TabCloseButton.handleMouseClick(panel, me);
    }

    public void mouseEntered(final MouseEvent me) {
    }

    public void mouseExited(final MouseEvent me) {
        panel.pressed = false;
        panel.hovered = false;
        panel.repaint();
    }
}
