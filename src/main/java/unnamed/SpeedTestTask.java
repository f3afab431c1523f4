/*
 * Base for tasks that send packets over a MessageChannel: subclasses supply execute, setProgress
 * and isDone and send through submit. The constructor takes a key and a token reference from the
 * download task and reads a baseline speed from speed.txt. stop clears the channel, so every later
 * submit returns false, and wakes threads waiting on lockObject.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;

public abstract class SpeedTestTask {
	protected boolean stopped = false;
	protected long elapsed = 0L;
	int state = 0;
	boolean running = false;
	protected int speedIndex = -1;
	/**
	 * A distinct String instance, so code locking on the interned literal "lock" never shares this
	 * monitor.
	 */
	protected String lockObject = new String("lock");
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"HH:mm:ss");
	protected long timeoutMs = 20000L;
	protected MessageChannel channel;
	protected Packet pending;
	protected long speed = 0L;
	protected String cacheKey = null;
	protected String name = null;

	protected String title = null;
	protected byte[] data = null;
	protected int count = 0;

	protected long bytesSent = 0L;

	public SpeedTestTask(MessageChannel channel, String name, String title,
			DownloadTask download) {
		this.title = title;
		this.channel = channel;
		this.cacheKey = download.config.getKey();
		this.data = download.token;

		this.name = name;

		try {
			File f = new File("speed.txt");
			FileInputStream fis = new FileInputStream(f);
			int length = fis.available();
			// This local shadows the field, which keeps the download token.
			byte[] data = new byte[length];
			fis.read(data);
			fis.close();
			String str = new String(data);
			// For example, a file holding "4096" and a newline parses to 4096; a missing or
			// unreadable file leaves speed at 0.
			str = str.replaceAll("\"", "");
			str = str.replaceAll("\n", "");
			str = str.replaceAll("\n\n", "");
			str = str.replaceAll("\t", "");
			this.speed = Long.parseLong(str);
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		} catch (FileNotFoundException ex) {
		} catch (IOException ex) {
		}
	}

	public abstract void execute();

	public abstract void setProgress(int status);

	public abstract boolean isDone();

	protected void stop() {
		this.stopped = true;
		this.channel = null;
		synchronized (this.lockObject) {
			this.lockObject.notifyAll();
		}
	}

	/**
	 * Exceptions from send are swallowed and reported as false.
	 */
	protected final boolean submit(Packet pack) {
		try {
			if ((pack != null) && (this.channel != null)) {
				this.channel.send(pack);
				return true;
			}
		} catch (Exception exception) {
		}
		return false;
	}
}
