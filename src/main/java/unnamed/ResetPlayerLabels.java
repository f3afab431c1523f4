/*
 * Runnable that clears the size, value, status, extra and title labels and sets the name label to
 * the stopped text.
 */
package unnamed;

final class ResetPlayerLabels implements Runnable {
	private InfoPanel panel;

	ResetPlayerLabels(InfoPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		this.panel.sizeLabel.setText("");
		this.panel.valueLabel.setText("");
		this.panel.statusLabel.setText("");
		this.panel.extraLabel.setText("");
		this.panel.titleLabel.setText("");
		this.panel.nameLabel.setText("停止播放");
	}
}
