package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Opens the download window only when it is hidden and the owner is not closing. It is centred
 * first.
 */
final class ShowWindowAction extends AbstractAction {
    private UpdateDownloadTask owner;

    ShowWindowAction(final UpdateDownloadTask owner_) {
        super();
        this.owner = owner_;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        if (!this.owner.downloader.isVisible() && !this.owner.closing) {
            AppUtils.centerWindow(this.owner.downloader);
            this.owner.downloader.setVisible(true);
        }
    }
}
