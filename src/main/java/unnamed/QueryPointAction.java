package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

final class QueryPointAction extends AbstractAction {
	private TrayMenu owner;

	QueryPointAction(TrayMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		String pointId;
		if ((pointId = JOptionPane.showInputDialog("请输入点ID号:")) == null) {
			return;
		}

		PeerInfo peer = this.owner.trayOwner.getContext().getSessionManager().getSettings().findNode(pointId);

		ServerConfig.logError((Object) ("您查询的点详细情况如下：" + peer));
	}
}
