/*
 * Runnable that sets the panel's name label to the buffering prefix followed by the text captured
 * at construction.
 */
package unnamed;

final class BufferingStatusUpdater implements Runnable {
	private InfoPanel panel;
	private String text;

	BufferingStatusUpdater(InfoPanel panel, String text) {
		this.panel = panel;
		this.text = text;
	}

	@Override
	public final void run() {
		this.panel.nameLabel.setText("正在缓冲:" + this.text);
	}
}
