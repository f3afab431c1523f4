package unnamed;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Base of all transfers of one file from peers (BlockTransfer, RecordingSession). Packets for the
 * transfer are queued in eventQueue by handleMessage and taken by the subclass's run() on the
 * worker thread; one worker per source peer is kept in tasks. A timer calls update() every
 * second while the transfer runs.
 */
public abstract class DownloadTask implements Runnable {
	/** Block size in bytes: files are requested, checked (CRC16) and written in blocks of it. */
	public static int defaultTimeout = 60 * 1024;

	protected PacketDispatcher context;
	protected PacketDispatcher handler;
	protected SyncManager listener;
	protected FileRecord config;
	protected File file;
	protected ItemSet item;
	protected int mode;
	/** Optional key-value data sent along with every request. */
	protected byte[] token;
	protected volatile boolean paused = false;
	protected volatile boolean closed = false;
	protected boolean resumeSupported = false;
	/** How long run() waits for the next packet, in milliseconds. */
	protected long pollTimeout = 1000;
	protected LinkedBlockingQueue eventQueue = new LinkedBlockingQueue();
	/** Source peer id to its worker (SpeedTestTask). */
	protected Hashtable tasks = new Hashtable();
	protected Object waitLock = new Object();
	protected Thread worker;
	protected Object attachment;

	private Timer timer;
	private long startTime = System.currentTimeMillis();
	private long received = 0;
	private int ticks = 0;

	public DownloadTask(PacketDispatcher context, SyncManager listener, FileRecord config, File file, ItemSet item, int mode) {
		this.context = context;
		this.handler = context;
		this.listener = listener;
		this.config = config;
		this.file = file;
		this.item = item;
		this.mode = mode;
	}

	/** Starts the transfer: packets for it are routed here from now on. */
	public final void begin() {
		if (context != null)
			context.addPeerListener(this);
		onResumed();
	}

	/** Queues a packet for run(); called by the dispatcher for the replies of the sources. */
	public final void handleMessage(Packet packet) {
		if (!paused)
			eventQueue.offer(packet);
	}

	public final String getName() {
		return config.getName();
	}

	protected final void start() {
		worker = new Thread(this, "Download-" + config.getName());
		worker.setDaemon(true);
		worker.start();
	}

	protected final void startTimer() {
		resetTimer();
		timer = new Timer("DownloadTimer", true);
		timer.schedule(new TimerTask() {
			public void run() {
				if (paused) {
					cancel();
					return;
				}
				try {
					update();
				} catch (RuntimeException e) {
				}
			}
		}, 1000, 1000);
	}

	protected final void resetTimer() {
		startTime = System.currentTimeMillis();
	}

	/**
	 * Average speed of the bytes given over the time since the timer started, in bytes per
	 * second, as a negative number (callers negate it).
	 */
	protected final int calcSpeed(long bytes) {
		long seconds = (startTime - System.currentTimeMillis()) / 1000;
		if (seconds == 0)
			seconds = -1;
		return (int) (bytes / seconds);
	}

	/** Wakes every worker to request its next block. */
	protected final void requestMissing() {
		Object[] workers = tasks.values().toArray();
		for (int i = 0; i < workers.length; i++)
			((SpeedTestTask) workers[i]).execute();
	}

	/** Reports a status value (percent done, or speed) to the subclass. */
	protected final void updateStatus(int status) {
		onError(status);
	}

	/** True when the peer is not one of the sources listed for the file. */
	protected final boolean isExcluded(String peer) {
		return item == null || !item.containsItem(peer);
	}

	/** Drops the peer's worker and tells the listener the peer is no longer pending. */
	protected final void markFailed(String peer) {
		removeTask(peer);
		if (listener != null)
			listener.refresh(peer);
	}

	protected final void removeTask(String peer) {
		SpeedTestTask task = (SpeedTestTask) tasks.remove(peer);
		if (task != null)
			task.stop();
	}

	protected final void addBytes(String peer, long count) {
		received += count;
	}

	public final boolean hasSource(String peer) {
		return tasks.containsKey(peer);
	}

	/**
	 * Adds the peer as a source: a worker requests blocks from it over the channel the session
	 * manager holds for it (by channel id).
	 */
	public void addTask(String peer, int channelId) {
		if (paused || tasks.containsKey(peer))
			return;
		MessageChannel channel = context.getSessionManager().lookup(channelId, peer);
		if (channel == null)
			return;
		tasks.put(peer, new QueryTask(channel, peer, config.getName(), this, 20000, 2));
	}

	public final void cancelTask(String peer) {
		removeTask(peer);
	}

	public final File getFile() {
		return file;
	}

	public final PacketDispatcher getContext() {
		return context;
	}

	/** Stops the transfer. */
	public void prepare() {
		stopTask();
	}

	public void stopTask() {
		paused = true;
		closed = true;
		if (timer != null)
			timer.cancel();
		if (context != null)
			context.removePeerListener(this);
		Enumeration keys = tasks.keys();
		while (keys.hasMoreElements()) {
			SpeedTestTask task = (SpeedTestTask) tasks.get(keys.nextElement());
			if (task != null)
				task.stop();
		}
		tasks.clear();
		eventQueue.clear();
	}

	/** Called every second by the timer: shows progress, and once a minute the byte counts. */
	public void update() {
		onPaused();
		if (++ticks % 60 == 0)
			onProgress(received, config.getSize(), -calcSpeed(received) / 1000);
	}

	/** True when no source is working for the transfer. */
	public final boolean isIdle() {
		return tasks.isEmpty();
	}

	public void release() {
		prepare();
	}

	/** First data of the file, for subclasses that read it while it downloads. */
	public void onData(byte[] data) {
	}

	public void setPosition(long position) {
	}

	public void startBuffering(long position) {
	}

	public void stopBuffering() {
	}

	public int getBufferStatus() {
		return 100;
	}

	public abstract void run();

	public abstract void onResumed();

	public abstract void onPaused();

	public abstract void onComplete();

	public abstract void onSpeed(long speed);

	public abstract void onSizeKnown(long size);

	public abstract void onStart();

	public abstract void onFinish();

	public abstract void onCancel();

	public abstract void onError(int code);

	public abstract void onRetry(int seconds);

	public abstract void onProgress(long done, long total, int speed);
}
