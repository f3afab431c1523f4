/*
 * Menu action that runs the task of whichever component the owner's popup menu was opened on. The
 * run happens synchronously on the event thread. An invoker that is not a BackgroundTask causes a
 * ClassCastException.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class InvokerAction extends AbstractAction {
    private PopupMenuBuilder owner;

    public InvokerAction(PopupMenuBuilder parent, String text) {
        super(text);
        this.owner = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        BackgroundTask invoker = (BackgroundTask)this.owner.popupMenu.getInvoker();
        invoker.getTask().run();
    }
}
