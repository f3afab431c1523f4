/*
 * Swing action that, when triggered, hides the OptionDialog given to its constructor and then
 * disposes it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * 关闭样式对话框窗口事件。
 */
final class CloseDialogAction extends AbstractAction {

    /**
     * 对话框。
     */
    private OptionDialog dialog;

    /**
     * 构造函数。
     *
     * @param dialog 对话框。
     */
    CloseDialogAction(OptionDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * 点击后的动作。
     */
    @Override
    public final void actionPerformed(ActionEvent args) {
        dialog.setVisible(false);
        // Releases the dialog's native window resources after it has been hidden.
        dialog.dispose();
    }
}
