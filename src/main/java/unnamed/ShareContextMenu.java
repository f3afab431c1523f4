/*
 * Non-focusable popup menu with a copy item and a remove-shares item, whose listeners call back
 * into this menu. copy and removeShares pass the current selection's work on to the owning
 * ResultTable2's config.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * 用于监听共享文件的一些上下文环境菜单处理
 * 
 */
final class ShareContextMenu extends JPopupMenu {

	ResultTable2 panel;

	/**
	 * 
	 * 初始化菜单
	 * 
	 */
	public ShareContextMenu(ResultTable2 panel) {
		super();

		this.panel = panel;
		this.setFocusable(false);

		JMenuItem itemCopy = new JMenuItem("复制");
		this.add(itemCopy);
		itemCopy.addActionListener(new CopyActionListener(this));

		JMenuItem itemMove = new JMenuItem("移走共享内容");
		this.add(itemMove);

		itemMove.addActionListener(new ShareActionListener(this));

	}

	/**
	 * 复制选中的内容
	 */
	public final void copy() {
		panel.config.copySelected();

	}

	/**
	 * 移走选中的共享内容
	 */
	static void removeShares(ShareContextMenu menu) {
		menu.panel.config.removeSelectedShares();
	}

}
