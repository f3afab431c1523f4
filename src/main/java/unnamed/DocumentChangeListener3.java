package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Insert, remove and attribute-only changes all call the same owner callback, so any edit reruns
 * it.
 */
final class DocumentChangeListener3 implements DocumentListener {

    private AuthCodeDialog owner;

    DocumentChangeListener3(AuthCodeDialog authCodeDialog) {
        owner = authCodeDialog;
    }

    @Override
    public final void insertUpdate(DocumentEvent documentEvent) {
        AuthCodeDialog.clearMessage(owner);
    }

    @Override
    public final void removeUpdate(DocumentEvent documentEvent) {
        AuthCodeDialog.clearMessage(owner);
    }


    @Override
    public final void changedUpdate(DocumentEvent documentEvent) {
        AuthCodeDialog.clearMessage(owner);
    }

}
