/*
 * A tray volume element. The constructor scales the normal and mute images to the configured tray
 * icon size. execute adds the tray icon, creates the volume window and starts a worker that takes
 * volume and mute requests. pauseWorker, resumeWorker, setProgress and setMuted only forward to
 * that worker, so each needs execute to have run first, or worker is still null.
 */
package unnamed;

import java.awt.AWTException;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public final class VolumeControl2 extends BaseElement implements ProgressAware {
	TrayIconHolder slider;
	VolumeWindow painter;
	private ImageIcon noneIcon = AppUtils.loadImage("app/sound/sound_none.png");
	private ImageIcon muteIcon = AppUtils.loadImage("app/sound/sound_mute.png");
	BufferedImage noneImage = null;
	BufferedImage muteImage = null;
	private VolumeCommandWorker worker;

	public VolumeControl2() {
		int iconW = AppConfig2.getInstance().getInt(AppConfig2.trayIconWKey);
		int iconH = AppConfig2.getInstance().getInt(AppConfig2.trayIconHKey);
		noneImage = ImageUtils.toBufferedImage(AppUtils.scaleIcon(noneIcon, iconW, iconH));
		muteImage = ImageUtils.toBufferedImage(AppUtils.scaleIcon(muteIcon, iconW, iconH));
		this.setName("音量");
		this.setLevel(1);
		this.setEnabled(true);
	}

	protected final void pauseWorker() {
		worker.requestVolume();
	}

	protected final void resumeWorker() {
		worker.requestMute();
	}

	public final void setProgress(int value, int min, int max) {
		worker.requestVolumeChange(value, min, max);
	}

	public final void setMuted(boolean muted) {
		worker.requestMuteChange(muted);
	}

	public final void execute() {
		TrayIconManager tm = TrayIconManager.getInstance();
		slider = new TrayIconHolder(25);
		slider.setImage(noneImage);
		slider.setAction(new VolumeToggleAction(this));
		try {
			tm.addTrayIcon(slider);
			slider.setToolTip("音量");
		} catch (AWTException ex) {
			// If the tray icon cannot be added, the trace is printed and execution goes on, so the
			// window and worker are still created.
			ex.printStackTrace();
		}

		this.painter = new VolumeWindow(this, slider.getComponent());
		worker = new VolumeCommandWorker(this);
		worker.start();
		// Once the worker starts, it is asked for the current volume and then the current mute
		// state.
		worker.requestVolume();
		worker.requestMute();
	}
	public final void onStop() {
		if (this.painter != null) {
			this.painter.repaint();
		}

	}

	// Switches the tray icon between the muted and the normal image
	void updateMuteIcon(boolean muted) {
		if (muted) {
			slider.setImage(muteImage);
			return;
		}
		slider.setImage(noneImage);
	}
}
