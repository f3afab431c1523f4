/*
 * Passes an OK button's action event unchanged to OptionDialog.onAction. The cancel listener calls
 * the same method, so onAction must tell the two apart from the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 对话框OK事件监听。
 */
final class DialogOkListener implements ActionListener {

    /**
     * 对话框。
     */
    private OptionDialog dialog;

    /**
     * 构造函数。
     *
     * @param dialog 对话框。
     */
    DialogOkListener(OptionDialog dialog) {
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
