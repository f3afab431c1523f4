/*
 * Action listener that, on any event, calls the static ShareContextMenu.removeShares with the
 * owning menu.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 
 * <b>本类用来响应菜单的分享操作</b>
 */
final class ShareActionListener implements ActionListener { 

	/** <b>本实例所隶属的菜单类</b>*/
	private ShareContextMenu owner;

	/**
	 * 构造方法，用给出的菜单类实例化对象作为参数创建监听器
	 * @param m
	 */
	ShareActionListener(ShareContextMenu m) {
		owner = m;
	}
	
	/**
	 * 响应事件，调用菜单的分享操作
	 */
	public final void actionPerformed(ActionEvent e) {
		ShareContextMenu.removeShares(owner);
	}
    
}
