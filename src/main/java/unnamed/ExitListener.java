package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitListener implements ActionListener {

    /**
     * constructor of ExitListener
     * @param menu : pop-up menu
     */
    ExitListener(TrayMenu menu) {
    }

    /**
     * invoked by actionPerformed
     * @param e :event of action
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
    		UiManager.getInstance().getPlatform().shutdown();
    		if(TrayMenu.player != null) {
    		  TrayMenu.player.destroy();
    		}
        System.exit(0);
    }
}
