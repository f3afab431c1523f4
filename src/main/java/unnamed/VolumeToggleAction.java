package unnamed;

import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Tray click of the volume button: shows the volume popup above the button, after asking the
 * platform for the current volume and mute state, or hides it.
 */
@SuppressWarnings("serial")
final class VolumeToggleAction extends AbstractAction {

    private final VolumeControl2 owner;

    VolumeToggleAction(VolumeControl2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        VolumeWindow window = owner.painter;
        if (window.isVisible()) {
            window.dismiss();
            return;
        }
        owner.pauseWorker();
        owner.resumeWorker();
        Point p = owner.slider.toScreenPoint(0, 0);
        window.setLocation(p.x + (owner.slider.getComponent().getWidth() - window.getWidth()) / 2,
                p.y - window.getHeight() - 2);
        window.setVisible(true);
        window.requestFocus();
    }
}
