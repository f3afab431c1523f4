package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The play button: opens the URL in the bar.
 */
final class PrimaryService implements ActionListener {
    private ServiceRegistry owner;

    PrimaryService(ServiceRegistry owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.owner.host.loadUrl();
    }
}
