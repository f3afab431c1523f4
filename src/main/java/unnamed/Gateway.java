package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The seek service: the action command carries the slider position in seconds.
 */
final class Gateway implements ActionListener {
    private ServiceRegistry owner;

    Gateway(ServiceRegistry owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.owner.host.seekTo(Integer.parseInt(e.getActionCommand()));
    }
}
