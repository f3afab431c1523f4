/*
 * Runnable that shows value/total in the title label; for example 3 and 10 give 3/10.
 */
package unnamed;

final class ProgressRatioUpdater implements Runnable {
	private InfoPanel panel;
	private int value;
	private int total;

	ProgressRatioUpdater(InfoPanel panel, int value, int total) {
		this.panel = panel;
		this.value = value;
		this.total = total;
	}

	@Override
	public final void run() {
		this.panel.titleLabel.setText(this.value + "/" + this.total);
	}
}
