package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class LaunchAction extends AbstractAction {
	
	private ContextMenu contextMenu;

	public LaunchAction(ContextMenu contextMenu,String name) {
		super(name);
		this.contextMenu = contextMenu;
	}

	public void actionPerformed(ActionEvent e) {
		UiComponent holder = contextMenu.getTarget();
		holder.closeFrame();
	}

}
