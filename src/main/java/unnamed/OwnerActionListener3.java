package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OwnerActionListener3 implements ActionListener {

    private DialogWindow dialog;

    OwnerActionListener3(DialogWindow dialog) {
        this.dialog = dialog;
    }

    /**
     * Sends the button action to the dialog's doNo handling.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
		DialogWindow.confirm(dialog);
    }
}
