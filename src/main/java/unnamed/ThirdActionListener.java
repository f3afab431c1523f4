/*
 * Action listener that ignores the event and passes every action to Controller.handleThirdAction
 * with the controller given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ThirdActionListener implements ActionListener {
    private Controller target;
    ThirdActionListener(Controller tip) {
        super();
        target = tip;
    }
    @Override
    public final void actionPerformed(ActionEvent ae) {
        Controller.handleThirdAction(target);
    }
}
