/*
 * Restores the owner title bar's window one step toward its normal state, ignoring any
 * PropertyVetoException so a vetoed change leaves the window as it was.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;

public final class DisableAction
        extends AbstractAction {
    private AbstractTitleBar owner;

    public DisableAction(AbstractTitleBar abstractTitleBar) {
        super();
        this.owner = abstractTitleBar;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // When maximized and iconified, only the icon is undone, so the window comes back
        // maximized. When only maximized, the maximum is dropped. When iconable and iconified, the
        // icon is undone.
        if ((this.owner.window.isMaximizable()) && (this.owner.window.isMaximum()) && (this.owner.window.isIconified()))
            try {
                this.owner.window.setIconified(false);
            } catch (PropertyVetoException e) {
            }
        else if ((this.owner.window.isMaximizable()) && (this.owner.window.isMaximum())) {
            try {
                this.owner.window.setMaximum(false);
            } catch (PropertyVetoException e) {
            }
        } else if ((this.owner.window.isIconable()) && (this.owner.window.isIconified()))
            try {
                this.owner.window.setIconified(false);
            } catch (PropertyVetoException e) {
            }
    }
}
