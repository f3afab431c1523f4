/*
 * Passes a cancel button's action event unchanged to OptionDialog.onAction, which handles it. The
 * OK listener calls the same method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 对话框取消事件监听。
 */
final class DialogCancelListener implements ActionListener {

    /**
     * 对话框。
     */
    private OptionDialog dialog;

    /**
     * 构造函数。
     *
     * @param dialog 对话框。
     */
    DialogCancelListener(OptionDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * 点击后的动作。
     */
    @Override
    public final void actionPerformed(ActionEvent args) {
        dialog.onAction(args);
    }
}
