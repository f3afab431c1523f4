/*
 * Forwards a click on the payment dialog's confirm control to VideoPayDialog.onConfirm, passing
 * along the dialog given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 支付确认消息监听类.
 */
final class PayConfirmListener implements ActionListener {

    /**
     * 支付确认对话框.
     */
    private VideoPayDialog dialog;

    /**
     * 构造函数.
     *
     * @param d 支付对话框
     */
    PayConfirmListener(VideoPayDialog d) {
        dialog = d;
    }

    /**
     * 点击确认.
     *
     * @param evt ActionEvent
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        VideoPayDialog.onConfirm(dialog);
    }

}
