package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class ButtonMouseHandler extends MouseAdapter {
    private IconButton button;
    ButtonMouseHandler(IconButton button) {
        this.button = button;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        button.repaint();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (!SwingUtilities.isRightMouseButton(e)) {
            button. pressed = false;
            button.repaint();
        }
    }

    /**
     * pressed tracks hover: it is set on enter and cleared on exit or on a non-right release.
     */
    @Override
    public void mouseEntered(MouseEvent e) {
        button.pressed = true;
        button.repaint();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        button.pressed = false;
        button.repaint();
    }

    /**
     * Right-button clicks are ignored; other clicks need button.action to be non-null.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        if (!SwingUtilities.isRightMouseButton(e)) {
            button.action.actionPerformed(new ActionEvent(button, 0, ""));
        }
    }
}
