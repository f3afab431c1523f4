/*
 * Runs one background worker that downloads short text from addresses handed in by requestDownload
 * and passes each result to the receiver. The caller's thread and the worker share url and
 * connection under lock: the caller stores the next address and wakes the worker, and the worker
 * takes the address and clears the field. A new request closes any open connection, so a read in
 * progress fails and the worker moves on to the newest address.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PolicyDownloader extends Thread {
	private HttpURLConnection connection = null;
	private DataReceiver listener;// 由监听器接收下载的文本内容
	private String url;// 被访问的网址
	private String lock = new String("lock");// 线程同步对象

	public PolicyDownloader(DataReceiver listener) {
		super("DownPolicy");
		this.listener = listener;// 监听器对象
	}

	/**
	 * Only the latest address is kept; a second call before the worker wakes replaces the first.
	 */
	public void requestDownload(String url) {
		synchronized (lock) {
			this.url = url;
			if (connection != null) {
				try {
					connection.getInputStream().close();
					connection.disconnect();
				} catch (IOException ex) {
				}
			}
			lock.notifyAll();
		}
	}

	@Override
	public void run() {
		do {// 不断重复，直至线程被中止
			String address;
			synchronized (lock) {
				while (this.url == null) {
					try {
						lock.wait();
					} catch (InterruptedException ex) {
					}
				}
				address = this.url;
				// Clearing the field makes each request run once; if it stayed set, the loop would
				// fetch the same address again.
				this.url = null;
			}
			// Any failure, including a read cut off by requestDownload, delivers nothing, and the
			// loop goes back to waiting.
			try {
				URL xurl = new URL(address);
				connection = (HttpURLConnection) xurl.openConnection();
				connection.setConnectTimeout(10000);// 超时：10秒
				connection.setReadTimeout(15000);
				byte[] buffer = new byte[5 * 1024];// 最多读取5KB
				// Reads until the buffer is full or the stream ends, at most 5 KB. Unused bytes stay zero
				// and are removed by trim().
				InputStream in = connection.getInputStream();
				try {
					int n = 0;
					int r;
					while (n < buffer.length && (r = in.read(buffer, n, buffer.length - n)) != -1) {
						n += r;
					}
				} finally {
					in.close();
				}
				connection.disconnect();// 断开连接
				String str = new String(buffer);
				buffer = str.trim().getBytes();
				if (buffer != null) {
					listener.receive(address, buffer);// 转发文本
				}
			} catch (Exception ex) {
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		} while (true);
	}
}
