/*
 * Action that does nothing more when TrayMenu.activateDialog returns true for the select-file
 * resource. Otherwise it builds a ButtonPanel titled with the share-setting resource for the
 * ShareFileLocator sharer, centers it by its own size and shows it. The package constructor
 * delegates to the private one with a zero marker.
 */
package unnamed;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ShareFileAction extends AbstractAction {
    private TrayMenu owner;

    private ShareFileAction(TrayMenu owner, byte marker) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (TrayMenu.activateDialog(this.owner, AppConfig.getResource("cms.iptv.mp3.selectfile"))) {
            ;
        } else {
            ButtonPanel dialog;
            // The dialog is built before centering, so its width and height are known.
            AppConfig.centerWindow(dialog = new ButtonPanel((Frame) null, AppConfig.getResource("action.setshare"), true, 0, ShareFileLocator.getInstance().asSharer()), dialog.getWidth(), dialog.getHeight());
            dialog.setVisible(true);
        }
    }

    ShareFileAction(TrayMenu owner) {
        this(owner, (byte) 0);
    }
}
