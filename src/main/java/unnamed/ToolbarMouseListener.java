package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Press, release and click go to the shared SelectionHandler; only hover is per owner: the icon
 * is highlighted while the pointer is over it.
 */
final class ToolbarMouseListener implements MouseListener {
    private FileIconUI owner;

    ToolbarMouseListener(FileIconUI owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        SelectionHandler.getInstance().onMouseClicked(e);

    }

    @Override
    public void mousePressed(MouseEvent e) {
        SelectionHandler.getInstance().onMousePressed(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        SelectionHandler.getInstance().onMouseReleased(e);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        owner.delegate.setHovered(true);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        owner.delegate.setHovered(false);
    }
}
