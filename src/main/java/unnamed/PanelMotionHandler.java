package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Forwards every move and drag to ProgramTree's static handlers together with the panel.
 */
final class PanelMotionHandler extends MouseMotionAdapter {
    private ProgramTree panel;

    PanelMotionHandler(ProgramTree panel) {
        this.panel = panel;
    }
    @Override
    public void mouseMoved(MouseEvent e) {
        ProgramTree.hoverRow(panel, e);
    }
    @Override
    public void mouseDragged(MouseEvent e) {
        ProgramTree.hoverRow(panel, e);

    }
}
