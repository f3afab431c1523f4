/*
 * Starts the dialog's worker, waits for it to end, then restores the default cursor and hides and
 * disposes the dialog, also when the wait is interrupted.
 */
package unnamed;

import java.awt.Cursor;

final class WaitThread extends Thread {
	private MessageDialog2 process;

	WaitThread(final MessageDialog2 process) {
		super();
		this.process = process;
	}

	@Override
	public final void run() {
		try {
			process.worker.start();
			process.worker.join();
		} catch (InterruptedException ignored) {
		} catch (Exception ignored) {
		}
		process.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		process.setVisible(false);
		process.dispose();
	}
}
