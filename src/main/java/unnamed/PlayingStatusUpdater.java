/*
 * Runnable that sets the panel's name label to the playing prefix followed by the captured text.
 */
package unnamed;

final class PlayingStatusUpdater implements Runnable {
	private InfoPanel panel;
	private String text;

	PlayingStatusUpdater(InfoPanel panel, String text) {
		this.panel = panel;
		this.text = text;
	}

	@Override
	public final void run() {
		this.panel.nameLabel.setText("正在播放:" + this.text);
	}
}
