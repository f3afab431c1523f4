/*
 * Updates the tray item on each action event. While owner is not joined it shows the joining text
 * and alternates two icon frames; once joined it shows the normal icon and resets
 * owner.blinkCount.
 */
package unnamed;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class TrayJoinAction extends AbstractAction {
	private TrayNotifier2 owner;
	
	TrayJoinAction(TrayNotifier2 notifier){
		this.owner = notifier;
	}
	
	public final void actionPerformed(ActionEvent e) {
		if(owner.joined) {
			String text = AppConfig.getResource("com.sns.app.tray.hadjoin");
			Image m2 = AppConfig.getIcon("main/video-normal.gif").getImage();
			UiManager.getInstance().getPlatform().updateItem(text, m2);
			owner.blinkCount = 0;
		}
		else {		
			String text = AppConfig.getResource("com.sns.app.tray.joining");
			Image m1;
			// An even count shows frame 0 and an odd count frame 1, so events at counts 0, 1, 2
			// show frames 0, 1, 0.
			if(owner.blinkCount % 2 == 0) {
				m1 = AppConfig.getIcon("main/video-loginanima0.gif").getImage();
			}
			else {
				m1 = AppConfig.getIcon("main/video-loginamina1.gif").getImage();
			}
			UiManager.getInstance().getPlatform().updateItem(text, m1);
			if(owner.joined) {
				String text2 = AppConfig.getResource("com.sns.app.tray.hadjoin");
				Image m2 = AppConfig.getIcon("main/video-normal.gif").getImage();
				UiManager.getInstance().getPlatform().updateItem(text2, m2);
				owner.blinkCount = 0;
			}
			else
				owner.blinkCount++;
		}
	}

}
