package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * 不操作动作执行策略
 *
 */
final class NoOpAction2 extends AbstractAction {

	/**
	 * 构造函数
	 * 
	 * @param trayMenu
	 *            TrayMenu
	 */
	NoOpAction2(TrayMenu trayMenu) {

	}

	/**
	 * 实际动作，当前是不执行任何操作
	 * 
	 * @param ae
	 *            ActionEvent
	 */
	public final void actionPerformed(ActionEvent ae) {
		// Ignore.
	}

}
