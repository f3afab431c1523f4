/*
 * Toggles the app's frames: the first pass minimizes every frame that is iconable but not
 * iconified, or is type 0, not resizable and visible. If none matched, a second pass restores
 * hidden frames in the opposite states, and the layout is then redone.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * 显示/隐藏其他窗口
 */
public final class ToggleWindowsAction extends AbstractAction {

	@Override
	public final void actionPerformed(ActionEvent e) {
		UiComponent[] wins = AppContext.getInstance().getPanel().getFrames();
		boolean changed = false;
		for (int i = 0; i < wins.length; i++) {
			UiComponent win = wins[i];
			boolean displayable =
					win.isIconable() && !win.isIconified();
			boolean choosable =
					win.getFrameType() == 0
							&& !win.isResizable() && win.isVisible();
			if (displayable || choosable) {
				win.minimize();
				changed = true;
			}
		}
		if (!changed) {
			UiComponent tmpWin = null;
			wins = AppContext.getInstance().getPanel().getFrames();
			// Because this loop runs backwards, tmpWin ends up as the lowest-indexed frame
			// restored, and that frame gets the focus.
			for (int i = wins.length - 1; i >= 0; i--) {
				UiComponent win = wins[i];
				boolean iconable =
						win.isIconable() && win.isIconified()
								&& win.isHidden();
				boolean hideable =
						win.getFrameType() == 0
								&& !win.isResizable() && !win.isVisible()
								&& win.isHidden();
				if (iconable || hideable) {
					win.restore();
					tmpWin = win;
				}
			}
			if (tmpWin != null) {
				tmpWin.restoreFocus();
			}
		}
		AppContext.getInstance().getPanel().relayout();
	}
}
