/*
 * Runnable that writes prefixed text to one of the panel's labels chosen by kind: 0 name
 * (buffering), 1 size (done), 2 value (speed), 3 status (time left), 4 extra (sources); any other
 * kind changes nothing.
 */
package unnamed;

final class ProgressTextUpdater implements Runnable {
	private InfoPanel panel;
	private int kind;
	private String text;

	ProgressTextUpdater(InfoPanel panel, int kind, String text) {
		this.panel = panel;
		this.kind = kind;
		this.text = text;
	}

	@Override
	public final void run() {
		if (this.kind == 0) {
			this.panel.nameLabel.setText("正在缓冲:" + this.text);
		} else if (this.kind == 1) {
			this.panel.sizeLabel.setText("完成:" + this.text);
		} else if (this.kind == 2) {
			this.panel.valueLabel.setText("速度:" + this.text);
		} else if (this.kind == 3) {
			this.panel.statusLabel.setText("还剩时间:" + this.text);
		} else if (this.kind == 4) {
			this.panel.extraLabel.setText("资源:" + this.text);
		}
	}
}
