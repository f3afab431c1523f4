package unnamed;

import java.awt.Frame;
import java.awt.Window;
import java.util.concurrent.ArrayBlockingQueue;

import javax.swing.SwingUtilities;

public final class WindowDispatchThread extends Thread {
	private ArrayBlockingQueue requests = new ArrayBlockingQueue(5);
	private static WindowDispatchThread instance;

	public static synchronized WindowDispatchThread getInstance() {
		if (instance == null) {
			instance = new WindowDispatchThread();
		}

		return instance;
	}

	private WindowDispatchThread() {
		this.start();
	}

	@Override
	public final void run() {
		while (true) {
			while (true) {
				try {
					int[] request = (int[]) this.requests.take();

					try {
						Thread.sleep(100L);
					} catch (InterruptedException ignored) {
					}

					if (request != null) {
						Window[] windows = Frame.getWindows();

						for (int i = 0; i < windows.length; ++i) {
							UiComponent window;
							if (windows[i] instanceof UiComponent && (window = (UiComponent) windows[i]).getWindowId() == request[0]) {
								int state = request[1];
								SwingUtilities.invokeLater(new WindowRefreshTask(this, window, state));
							}
						}
					}
				} catch (InterruptedException ignored) {
				}
			}
		}
	}

	public final void submit(int[] request) {
		this.requests.offer(request);
	}
}
