package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * InvokerAction2
 * 
 * Adapter class for menu actions.
 * 
 */

@SuppressWarnings("serial")
final class InvokerAction2 extends AbstractAction {

    /** index of the action in the menu */
    private int index = 0;

    private PopupMenuBuilder owner;
    
    /**
     * Creates a new InvokerAction2 instance.
     *
     * @param owner the builder holding the popup menu
     * @param name the menu's name
     * @param index the menu's index
     */
    public InvokerAction2(PopupMenuBuilder owner, String name, int index) {
        super(name);
        this.owner = owner;
        this.index = index;
    }
 
    /**
     * Performs the action.
     *
     * @param e the associated action event
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The popup's invoker must be a BackgroundTask, or the cast throws ClassCastException. The
        // stored index tells it which menu entry was chosen.
        BackgroundTask task =
            (BackgroundTask) owner.popupMenu.getInvoker();
        task.invoke(this.index);
    }

}
