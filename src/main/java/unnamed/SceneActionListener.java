/*
 * On any action, refreshes the view reached through the tray menu's desktop, manager, session,
 * workspace and scene. A null anywhere along that chain throws.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SceneActionListener implements ActionListener {
    private TrayMenu trayOwner;

    SceneActionListener(final TrayMenu trayManager) {
        this.trayOwner = trayManager;
    }

    public final void actionPerformed(final ActionEvent e) {
        this.trayOwner.desktop.getManager().getSession().getWorkspace().getScene().getView().refresh();
    }
}
