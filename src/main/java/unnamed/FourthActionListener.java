/*
 * Action listener that ignores the event and passes every action to Controller.handleFourthAction
 * with the controller given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FourthActionListener implements ActionListener {
    private Controller target;
    FourthActionListener(Controller tip) {
        super();
        target = tip;
    }
    @Override
    public final void actionPerformed(ActionEvent ae) {
        Controller.handleFourthAction(target);
    }
}
