package unnamed;

import java.io.File;

/**
 * A title (or ad file) fetched from peers into the share cache while it plays: the cache file
 * grows as the blocks arrive (TrackCache, on demand), and the player reads it. Sources are the
 * peers of the item set; a peer whose channel comes up is added to the running transfer. The
 * listener gets the transfer's reports; when it is the player host it is also the display that
 * hears the window, buffer and range reports and starts the player.
 */
public class TrackPlayer extends SyncManager {

	protected PacketDispatcher context;
	protected ItemSet job;
	protected Host display;
	protected DownloadTask session;
	protected int duration;
	/** The service code the track's requests carry. */
	protected String code;
	/** The ranges of the stream played so far. */
	protected int[][] ranges;

	private byte[] key;
	private long position = -1;
	private long timeMillis;
	private long delayMillis;
	private String subtitle;
	private boolean playing;

	public TrackPlayer(PacketDispatcher context, ItemSet job, TransferListener listener, int duration) {
		super(context, job, listener);
		this.context = context;
		this.job = job;
		this.display = listener instanceof Host ? (Host) listener : null;
		this.duration = duration;
	}

	/**
	 * The cache file is named after the item's id, with the item's extension, beside the cache
	 * directory (its resume record holds the path).
	 */
	@Override
	public void prepare() {
		String name = source.getName().replaceFirst(":", "");
		String path = source.getPath();
		String suffix = "";
		int index = path == null ? -1 : path.lastIndexOf(".");
		if (index > 0) {
			suffix = "." + path.substring(index + 1);
		}
		cacheFile = new File(FileCache.besideCache("-media"), name + suffix);
	}

	/**
	 * Starts fetching (or resumes a part already fetched). Returns -1 when there is no place
	 * to fetch to.
	 */
	public int open() {
		restoreState();
		if (cacheFile == null) {
			return -1;
		}
		if (writer == null) {
			writer = new TrackCache(this);
			writer.begin();
		}
		registerNames(source.getItemsArray());
		return 0;
	}

	/**
	 * Fetching starts on the first call; a fetched or running track plays on, and its buffering
	 * stops.
	 */
	public void start() {
		if (writer == null && cacheFile == null) {
			open();
		} else if (writer != null) {
			writer.stopBuffering();
		}
		playing = true;
	}

	public void stop() {
		playing = false;
	}

	public void pause() {
		playing = false;
	}

	public void flush() {
	}

	public void release() {
		playing = false;
		close();
	}

	protected boolean isLive() {
		return false;
	}

	/** The peers that have the item: those the item set knows become sources. */
	public final void setFileList(String[] list) {
		retainAvailable(list);
	}

	/** A channel to the peer came up: it becomes a source of the running transfer. */
	public final void setAudioTrack(String peer, int mode) {
		put(peer, mode);
	}

	public final void setKey(byte[] key) {
		this.key = key;
	}

	public final File getFile() {
		return cacheFile;
	}

	public final String getUrl() {
		return cacheFile == null ? null : cacheFile.getAbsolutePath();
	}

	public boolean isReady() {
		return cacheFile != null && cacheFile.length() > 0;
	}

	public boolean isPlaying() {
		return playing;
	}

	/**
	 * 0 when the player may seek in what is fetched; while fetching, -1 until the reader of the
	 * file and its trailing blocks are there, -2 when the file has no index.
	 */
	public final int getOffset() {
		if (writer != null) {
			return writer.getBufferStatus();
		}
		return cacheFile != null && cacheFile.exists() ? 0 : -1;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public long getPosition() {
		return position;
	}

	public void setDuration(long duration) {
		this.duration = (int) duration;
	}

	/** The player's position: the blocks ahead of it are fetched first. */
	public final void setTimeMillis(long millis) {
		this.timeMillis = millis;
		if (writer != null) {
			writer.setPosition(millis);
		}
	}

	/** The player waits at this time (ms): the track buffers past it. */
	public final void setDelayMillis(long millis) {
		this.delayMillis = millis;
		if (writer != null) {
			writer.startBuffering(millis);
		}
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final void resumeTrack() {
		playing = true;
	}

	public final void startTrack() {
		start();
	}

	protected final TrackPlayer getDescriptor() {
		return this;
	}

	protected final void setCode(String code) {
		this.code = code;
	}

	/** The track is over: its resume state is dropped. */
	protected final void reset() {
		clearState();
	}
}
