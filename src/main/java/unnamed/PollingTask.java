/*
 * Runs the owner's reactor cycle repeatedly, rechecking its stopped flag and selector each time,
 * then calls the owner's shutdown once either ends the loop.
 */
package unnamed;

final class PollingTask implements Runnable {
	private Reactor owner;

	PollingTask(Reactor owner) {
		this.owner = owner;
	}

	public final void run() {
		while ((!owner.stopped) && owner.selector.isOpen())
			Reactor.runCycle(owner);

		owner.shutdown();
	}
}
