/*
 * Menu action that asks the application context to restore its windows. The DesktopMenu argument
 * is not stored.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class InvokeMainAction extends AbstractAction {
    InvokeMainAction(DesktopMenu owner) {
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        AppContext.getInstance().restoreWindows();
    }
}
