package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 支付取消消息监听类.
 */
final class PayCancelListener implements ActionListener {

    /**
     * 支付确认对话框.
     */
    private VideoPayDialog dialog;

    /**
     * 构造函数.
     *
     * @param d 支付对话框
     */
    PayCancelListener(VideoPayDialog d) {
        dialog = d;
    }

    /**
     * 点击取消.
     *
     * @param evt ActionEvent
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Cancel only dismisses the dialog; no onConfirm callback runs.
        dialog.dismiss();
    }

}
