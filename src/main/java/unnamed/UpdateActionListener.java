/*
 * Action listener that, for any event, calls update on the owning DesktopSettings panel; it holds
 * no other state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** <b>本类用于调用面板的更新操作<b>*/
final class UpdateActionListener implements ActionListener {  

	/** <b>本实例隶属的面板</b>*/
	private DesktopSettings owner;

	/**
	 * 构造方法，用面板对象作为参数创建监听器
	 * @param i
	 */
	UpdateActionListener(DesktopSettings i) {
		owner = i;
	}
	
	/**
	 * 响应事件，调用面板的update方法
	 */
	public final void actionPerformed(ActionEvent e) {
		
		owner.update();
	}
    
}
