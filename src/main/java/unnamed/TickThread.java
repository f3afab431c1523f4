package unnamed;

import java.util.ArrayList;

/**
 * Once a second while the controller lives: when the free time of a paid title is over, the
 * charge is asked for (once per title); ads whose time has come are played (a clip) or shown
 * over the video.
 */
final class TickThread extends Thread {

	private PlaybackController controller;

	TickThread(PlaybackController controller) {
		super("playTick");
		this.controller = controller;
		setDaemon(true);
	}

	@Override
	public final void run() {
		while (true) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
			PlaybackController c = controller;
			synchronized (c.payLock) {
				if (PlaybackController.needsChargeCheck(c) && PlaybackController.isFreeTimeOver(c)) {
					PlaybackController.resetCanPlay(c, false);
					c.loader.handleEvent(c.orderInfo, c.source, c.taskId, c.baseUrl);
				}
			}
			ArrayList due;
			synchronized (c.advLock) {
				if (c.currentPosition == 0) {
					continue;
				}
				due = c.pendingTasks.takeDue(c.currentPosition);
			}
			for (int i = 0; i < due.size(); i++) {
				AdvFileEntry entry = (AdvFileEntry) due.get(i);
				if (entry.getKind() == 0) {
					PlaybackController.playAdvEntry(c, entry);
				} else {
					PlaybackController.showAdvEntry(c, entry);
				}
			}
		}
	}
}
