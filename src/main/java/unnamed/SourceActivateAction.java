/*
 * Launches whatever the clicked IconButton stands for: its file when it has one, otherwise its
 * text. The event source is used, and the constructor argument is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SourceActivateAction extends AbstractAction {
	SourceActivateAction(IconButton button) {
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		IconButton source = (IconButton) event.getSource();
		if (source.getFile() != null) {
			AppLauncher.getInstance().launchFile(source.getFile());
		} else if (source.getText() != null) {
			AppLauncher.getInstance().launchByName(source.getText());
		}
	}
}
