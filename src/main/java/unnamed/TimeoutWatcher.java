package unnamed;

public final class TimeoutWatcher extends Thread {
	int timeout;
	long startTime;
	byte[] payload;
	private boolean stopped = false;
	private String lockObject = new String("lock");
	private boolean timedOut = false;
	private PlayerListener callback;

	public TimeoutWatcher(PlayerListener callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		while (true) {
			if (!this.stopped) {
				synchronized (this.lockObject) {
					try {
						this.lockObject.wait(2000L);
					} catch (InterruptedException ignored) {
					}
				}

				if (!this.stopped) {
					if (!(System.currentTimeMillis() - this.startTime > (long) this.timeout)) {
						continue;
					}

					this.timedOut = true;
				}
			}

			if (this.payload.length == 1 && this.payload[0] == 0 && this.callback instanceof Invite) {
				this.callback.onStart();
			} else if (this.timedOut) {
				this.callback.onEventString(PlayerListener.STATE_BUFFERING, "超时！");
			}

			return;
		}
	}

	public final void shutdown() {
		this.stopped = true;
		synchronized (this.lockObject) {
			this.lockObject.notifyAll();
		}
	}
}
