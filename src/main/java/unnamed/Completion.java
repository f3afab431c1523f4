package unnamed;

/**
 * Result of an asynchronous connect or shutdown. Waiters block in waitFor until setSuccess is
 * called; a Completion made with a value is done at once.
 */
public final class Completion {
	private boolean done = false;
	private boolean success = false;

	public Completion() {
	}

	public Completion(boolean success) {
		this.done = true;
		this.success = success;
	}

	public final synchronized boolean isDone() {
		return done;
	}

	public final synchronized boolean isSuccess() {
		return success;
	}

	public final synchronized void setSuccess(boolean success) {
		this.success = success;
		this.done = true;
		notifyAll();
	}

	/**
	 * Waits at most timeout ms (0 waits without limit) and tells whether the operation succeeded.
	 */
	public final synchronized boolean waitFor(long timeout) {
		long end = System.currentTimeMillis() + timeout;
		while (!done) {
			long left = end - System.currentTimeMillis();
			if (timeout > 0 && left <= 0) {
				break;
			}
			try {
				wait(timeout > 0 ? left : 0);
			} catch (InterruptedException e) {
				break;
			}
		}
		return success;
	}

	public final boolean isConnected() {
		return isSuccess();
	}
}
