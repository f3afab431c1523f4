/*
 * Tray menu action: unless activateDialog brings an existing dialog forward, it shows a
 * ConfirmDialog listing the IPTV table and opens the player for the confirmed selection.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * 打开直播窗口事件
 */
final class OpenIptvPaneAction extends AbstractAction {

    /**
     * 宿主
     */
    private TrayMenu owner;

    /**
     * 构造函数
     *
     * @param owner 宿主
     */
    OpenIptvPaneAction(TrayMenu owner) {
        super();
        this.owner = owner;
    }

    /**
     * 点击后的动作
     */
    @Override
    public final void actionPerformed(final ActionEvent args) {
        String prompt = AppConfig.getResource("cms.iptv.iptvpane.open");
        // When activateDialog raised a showing dialog, no new one is shown.
        if (TrayMenu.activateDialog(this.owner, prompt)) {
            return;
        }
        // The table is fetched on each click, so the list reflects the source's current contents.
        Object[][] kids = IptvListSource.getInstance().getTable();
        ConfirmDialog dialog = new ConfirmDialog(null, prompt, true, kids);
        dialog.setAlwaysOnTop(true);
        // The confirmed state and selection are read only after the dialog is hidden and disposed,
        // so ConfirmDialog must keep them past dispose.
        dialog.setVisible(true);
        dialog.setVisible(false);
        dialog.dispose();
        if (dialog.isConfirmed()) {
            String iptv = dialog.getSelection();
            // A confirmed dialog with no selection opens nothing.
            if (iptv != null) {
                TrayMenu.openPlayer(iptv);
            }
        }
    }
}
