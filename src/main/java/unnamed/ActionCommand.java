package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * 动作命令，把持有的命令交给平台接口执行
 * 
 */
final class ActionCommand extends AbstractAction {

	/**
	 * 持有执行的命令
	 */
	private String command;

	/**
	 * 初始化命令执行角色，trayMenu未被使用
	 * 
	 * @param trayMenu
	 *            TrayMenu
	 * @param command
	 *            String
	 */
	public ActionCommand(TrayMenu trayMenu, String command) {
		// trayMenu is not kept; only the command string is stored.
		this.command = command;
	}

	/**
	 * 执行命令动作
	 * 
	 * @param ae
	 *            ActionEvent
	 */
	public final void actionPerformed(ActionEvent ae) {
		// The same command is passed to the current platform's execute on every action.
		UiManager.getInstance().getPlatform().execute(command);
	}

}
