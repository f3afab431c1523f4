/*
 * Runs the dialog's decryptor off the calling thread and applies the outcome to the dialog, unless
 * the dialog was cancelled in the meantime. A null result or a result of an unexpected type shows
 * a fixed failure resource. A String result is shown as the failure text. A byte array is stored
 * as the dialog's auth data and the dialog is closed, with any exception from hiding or disposing
 * it ignored.
 */
package unnamed;

final class PasswordCheckThread extends Thread {
    private AuthCodeDialog dialog;

    PasswordCheckThread(AuthCodeDialog dialog) {
        this.dialog = dialog;
    }

    public final void run() {
        Object result = this.dialog.decryptor.getData();
        if (!this.dialog.cancelled) {
            if (result == null) {
                AuthCodeDialog.showFailure(this.dialog, AppConfig.getResource("com.iptv.rd.ui.nopass"));
            } else if (result instanceof String) {
                AuthCodeDialog.showFailure(this.dialog, result.toString());
            } else if (result instanceof byte[]) {
                this.dialog.authData = (byte[]) result;

                try {
                    this.dialog.setVisible(false);
                    this.dialog.dispose();
                } catch (Exception e) {
                    ;
                }
            } else {
                AuthCodeDialog.showFailure(this.dialog, AppConfig.getResource("com.iptv.rd.ui.nopass"));
            }

        }
    }
}
