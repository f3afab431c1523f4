/*
 * Forwards each action event to the static DesktopSettings.handleAction with the settings given at
 * construction, ignoring the event's contents.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionForwarder implements ActionListener {
    private DesktopSettings settings;

    ActionForwarder(DesktopSettings settings) {
        this.settings = settings;
    }

    public final void actionPerformed(ActionEvent event) {
        DesktopSettings.handleAction(this.settings);
    }
}
