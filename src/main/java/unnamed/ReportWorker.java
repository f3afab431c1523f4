package unnamed;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the queued report URLs of a ReportSender, one GET each, in order. The answers are not
 * used; a report that fails is dropped.
 */
final class ReportWorker extends Thread {

	private ReportSender sender;

	ReportWorker(ReportSender sender) {
		super("report");
		this.sender = sender;
	}

	@Override
	public final void run() {
		while (true) {
			String url;
			synchronized (sender.queue) {
				while (sender.queue.isEmpty()) {
					try {
						sender.queue.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				url = (String) sender.queue.remove(0);
			}
			if (url == null) {
				continue;
			}
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				InputStream in = conn.getInputStream();
				byte[] buf = new byte[1024];
				while (in.read(buf) >= 0) {
				}
				in.close();
				conn.disconnect();
			} catch (Exception e) {
				// dropped
			}
		}
	}
}
