/*
 * Launches every selected icon in the file browser that owns the button the popup was invoked on.
 * An icon with a file is launched as a file; otherwise its entry info is launched if present, and
 * icons with neither are skipped. The icons are refreshed once after the loop.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractAction;

final class RemoveSelectedAction extends AbstractAction{

	private ActionHost owner;

	public RemoveSelectedAction(ActionHost owner, String aName) {
		super(aName);
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		FileIconButton icon = (FileIconButton)(owner.popupMenu.getInvoker());

		CanvasHost task = icon.getFileBrowserPanel();
		
		ArrayList al = task.getIconManager().getSelectedIcons();
		
		for (int i=0; i<al.size(); i++) {
			
			FileIconButton fib = (FileIconButton)al.get(i);
	
			File file = fib.getFile();
	
			if (file != null) {

				AppLauncher.getInstance().launchFile(file);
			
			}
			
			else {
			
				EntryInfo info = fib.getFileInfo();
		
				if (info != null) {
				
					AppLauncher.getInstance().launchInfo(info);
					
				}
			
			}
			
		}
		
		task.refreshIcons();		

	}
	
}
