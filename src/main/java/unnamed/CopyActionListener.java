/*
 * Action listener that passes every event to the owning share context menu's copy method; the
 * event itself is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 该类用来响应菜单的复制操作
 */
final class CopyActionListener implements ActionListener { 

	/** <b>本实例所隶属的菜单实例</b> */
	private ShareContextMenu owner;

	/**
	 * 构造方法，用菜单实例作为参数创建监听
	 * @param m
	 */
	CopyActionListener(ShareContextMenu m) {
		owner = m;
	}
	
	/**
	 * 响应复制事件
	 */
	public final void actionPerformed(ActionEvent e) {
		owner.copy();
	}
    
}
