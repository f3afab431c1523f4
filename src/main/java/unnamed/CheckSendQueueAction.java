package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Tray debug item "check the send queue of the live or relay source": shows the live channels
 * kept here and the send queues of the peers taking them, 刷新 reads them again.
 */
final class CheckSendQueueAction extends AbstractAction {
	CheckSendQueueAction(TrayMenu menu) {
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		InfoDialog.showReport("检查直播源或中转源的发送队列", InfoProvider.SEND_QUEUES);
	}
}
