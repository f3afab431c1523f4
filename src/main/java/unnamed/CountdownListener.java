/*
 * A timer callback counts the dialog's countdownLimit down by one on each event and shows the
 * remaining seconds in its status label.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 每次计时减一秒，倒计时结束时关闭对话框并取消观看
 */
final class CountdownListener implements ActionListener {

	CountdownListener(VideoPayDialog dialog) {
		this.window = dialog;
	}

	public final void actionPerformed(ActionEvent paramActionEvent) {
		this.window.countdownLimit -= 1;
		this.window.statusLabel.setText(this.window.countdownLimit + " 秒后将自动取消观看。");
		// Starting from 3, the label shows 2, 1 and 0. The fourth event takes the value to -1,
		// which closes the dialog and sets level 0.
		if (this.window.countdownLimit < 0) {
			this.window.countdownTimer.stop();
			this.window.setVisible(false);
			this.window.resultListener.setLevel(0);
		}
	}

	private VideoPayDialog window;
}
