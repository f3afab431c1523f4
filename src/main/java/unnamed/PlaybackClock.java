package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The clock of a live recording: counts the seconds played (currentIndex) and ends the session
 * when the recording time is over. adjust sets a new remaining time; firing the trigger ends it
 * at once.
 */
final class PlaybackClock {

	/** Ends the session; scheduled for the end of the recording time. */
	final class Trigger extends TimerTask {
		@Override
		public void run() {
			fire();
		}

		final void fire() {
			cancel();
			PlaybackClock.this.cancel();
			session.onFinish();
		}
	}

	Trigger trigger;
	private RecordingSession session;
	private Timer timer = new Timer("liveClock", true);
	private long start = System.currentTimeMillis();

	PlaybackClock(long seconds, RecordingSession session) {
		this.session = session;
		adjust(seconds);
	}

	/** From now the recording lasts the given seconds more; 0 or less: no end. */
	final synchronized void adjust(long seconds) {
		if (trigger != null) {
			trigger.cancel();
			trigger = null;
		}
		if (seconds > 0) {
			trigger = new Trigger();
			try {
				timer.schedule(trigger, seconds * 1000);
			} catch (IllegalStateException e) {
				// cancelled clock
			}
		}
	}

	final synchronized void cancel() {
		timer.cancel();
	}

	final int currentIndex() {
		return (int) ((System.currentTimeMillis() - start) / 1000);
	}
}
