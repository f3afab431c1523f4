/*
 * Loop that first waits 3 seconds and then every 5 minutes (300000 ms). On each pass it refreshes
 * and republishes through ShareFileLocator and refreshes the owner's store unless disabled is set.
 * An interrupt during the wait ends the loop.
 */
package unnamed;

final class RefreshLoop implements Runnable {
	private ShareFileLocator owner;

	RefreshLoop(ShareFileLocator owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		long interval = 3000L;

		while(true) {
			try {
				Thread.sleep(interval);
			} catch (InterruptedException e) {
				return;
			}

			ShareFileLocator.refresh(this.owner);
			ShareFileLocator.republishAll(this.owner);
			if (!this.owner.disabled) {
				this.owner.store.refresh();
			}

			interval = 300000L;
		}
	}
}
