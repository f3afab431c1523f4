/*
 * Drives an external player program. It builds launch command lines and queues them on a
 * PlayerProcess, writes slave commands made of an id, a command char, arguments and a newline, and
 * parses the program's replies in handleEvent. Playback state lives in state, read and written
 * under stateLock, and it decides which live commands are sent. Volume and mute are kept locally
 * so each launch command carries them, and they are also pushed to a running player. Results go
 * back to the EventSink given at construction.
 */
package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public final class PlayerController {
	private static int MODE_FILE = 0;
	private static int MODE_RATIO = 1;
	public static int MODE_PHONE = 2;
	public static int MODE_STREAM = 3;

	/**
	 * handleEvent reads the reply chars and the senders write the command chars. Some values are
	 * shared, such as '7' for CMD_HIDE and CMD_ZERO, so a char's meaning depends on its direction.
	 */
	private static char CMD_POSITION = '3';
	private static char CMD_EVENT = '9';
	private static char CMD_DURATION = ':';
	private static char CMD_END = ';';
	private static char CMD_STATUS = '<';
	private static char CMD_NOOP = '=';
	private static char CMD_REFRESH = '>';
	private static char CMD_HIDE = '7';
	private static char CMD_MUTE = '5';
	private static char CMD_INIT = '6';
	private static char CMD_ZERO = '7';
	private static char CMD_SEEK = '8';
	private static char CMD_VOLUME = '9';
	private static char CMD_PLAY = '<';
	private static char CMD_OVERLAY_SEP = '?';
	private static char CMD_PAUSE = '@';
	private static char CMD_DOWNLOAD_DONE = 'A';
	private static char CMD_QUIT = 'B';

	/**
	 * STATE_IDLE (7) is the initial state, and the end reply in handleEvent sets 0.
	 */
	public static int STATE_IDLE = 7;
	public static int STATE_STOPPED = 0;
	public static int STATE_LOADING = 1;
	public static int STATE_SEEKING = 2;
	public static int STATE_PLAYING = 3;
	public static int STATE_PAUSED = 4;

	// The player program can be set (setting "player"); by default it is the one installed with
	// the client.
	private static String PLAYER = ServerConfig.getProperty(ServerConfig.PLAYER_KEY);
	/**
	 * The ternary binds first. On Linux the prefix is just the program path, and play appends
	 * positional arguments; elsewhere the slave flags are appended here, and play adds named
	 * options.
	 */
	private static String FILE_COMMAND_PREFIX = AppConfig.isLinux ? (PLAYER != null ? PLAYER : "/snscp/player/snsplayer")
			: (PLAYER != null ? PLAYER : "lib/snsplayer") + " -quiet -slave -wid ";
	private static String LIVE_COMMAND_PREFIX = (PLAYER != null ? PLAYER : "lib/snsplayer") + " -quiet -slave  snsstream://snslive -wid ";
	private static String RATIO_COMMAND_PREFIX = (PLAYER != null ? PLAYER : "lib/snsplayer") + "  -quiet -slave  -wid ";
	private static String PHONE_COMMAND_PREFIX = (PLAYER != null ? PLAYER : "lib/snsplayer") + " -quiet -slave  snsstream://sns -wid ";

	/**
	 * Starts at 10000, so ids begin at 10001 and carry the five leading digits that handleEvent
	 * checks for in replies.
	 */
	private static final AtomicInteger requestCounter = new AtomicInteger(10000);

	private EventSink listener;
	private int state = STATE_IDLE;
	private PlayerProcess process = null;
	private String lastCommand = null;
	private String stateLock = new String("lockState");
	private boolean muted = false;
	private int volume = 50;
	private long duration = 0L;
	private int videoWidth;
	private int videoHeight;
	private long startOffset = 0L;
	private String playerType;

	/**
	 * A PlaybackHandler listener gets the advplayer type. On Linux the threads of its process are
	 * not started here, and sendInit skips the same case.
	 */
	public PlayerController(EventSink listener) {
		this.listener = listener;
		this.playerType = "fileplayer";
		if (listener instanceof PlaybackHandler) {
			playerType = "advplayer";
		}
		process = new PlayerProcess(this, playerType);
		if (!(listener instanceof PlaybackHandler) || !AppConfig.isLinux) {
			process.startThreads();
		}

	}

	public final boolean addOverlay(String overlayType, String text1,
			String text2, String text3, String text4) {
		if (this.state != STATE_PLAYING) {
			return false;
		} else {
			Color color = new Color(0, 0, 255);
			color.getRGB();
			// Spaces become %20 so each text stays a single space-separated token in the command
			// line.
			String encoded1 = text1.replaceAll(" ", "%20");
			String encoded2 = text2.replaceAll(" ", "%20");
			String encoded3 = text3.replaceAll(" ", "%20");
			String encoded4 = text4.replaceAll(" ", "%20");
			int id = requestCounter.incrementAndGet();
			String s = new String(new char[] { CMD_OVERLAY_SEP });
			// With id 10002 and overlay type T, the line reads 10002?130 150 300 250 30 255 T
			// followed by the four texts.
			return writeCommand(Integer.toString(id) + s + 130 + " " + 150 + " "
					+ 300 + " " + 250 + " " + 30 + " " + 255 + " " + overlayType
					+ " " + encoded1 + " " + encoded2 + " " + encoded3 + " "
					+ encoded4 + "\n");
		}
	}

	/**
	 * Shows the ad image over the playing video at the given place; false when nothing plays.
	 */
	public final boolean showAdvert(String advId, int x, int y, int width, int height) {
		if (this.state != STATE_PLAYING) {
			return false;
		}
		int id = requestCounter.incrementAndGet();
		String s = new String(new char[] { CMD_OVERLAY_SEP });
		// For id 10003 at 10,20 with size 100x50, the line reads 10003?10 20 100 50 30 255
		// followed by advId.
		return writeCommand(Integer.toString(id) + s + x + " " + y + " " + width + " "
				+ height + " " + 30 + " " + 255 + " " + advId + "\n");
	}

	// The media info ends with "...|width|height".
	private void loadVideoSize(String path, byte[] data) {
		// Zeroed first so a failed read leaves no stale size; computeVideoRect returns null while
		// either value is 0.
		this.videoWidth = 0;
		this.videoHeight = 0;
		String result = FileStore.readMediaInfo(path, data);

		try {
			// The file is released as soon as its info is read, whether or not parsing later
			// succeeds. An IOException here is ignored.
			FileStore.releaseFile(path, data);
		} catch (IOException e) {
		}

		int lastIndexOf;
		if ((lastIndexOf = result.lastIndexOf("|")) < 0) {
			return;
		}

		String heightStr = result.substring(lastIndexOf + 1);
		String head;
		int lastIndexOf1;
		if ((lastIndexOf1 = (head = result.substring(0, lastIndexOf))
				.lastIndexOf("|")) < 0) {
			return;
		}

		String widthStr = head.substring(lastIndexOf1 + 1);

		try {
			// If only the width parses, it keeps its value while the height stays 0.
			this.videoWidth = Integer.parseInt(widthStr);
			this.videoHeight = Integer.parseInt(heightStr);
		} catch (Exception e) {
			return;
		}

	}

	/**
	 * Fits the video into width x height, keeping its aspect ratio, and centres it. For a
	 * 1920x1080 video in a 400x300 box, the height 400*1080/1920 = 225 fits, so the result is (0,
	 * 37, 400, 225), where 37 is (300-225)/2 truncated. If the scaled height exceeded the box, the
	 * height would be clamped and the width shrunk to match.
	 */
	public final Rectangle computeVideoRect(int width, int height) {
		if (videoWidth == 0 || videoHeight == 0) {
			return null;
		} else {
			float scaledWidth = width;
			float scaledHeight;
			if ((scaledHeight = scaledWidth * (1.0F / ((float) videoWidth / videoHeight))) > (float) height) {
				scaledHeight = height;
				scaledWidth = scaledHeight * (1.0F / ((float) videoHeight / videoWidth));
			}

			return new Rectangle((int) ((width - scaledWidth) / 2.0F),
					(int) (((float) height - scaledHeight) / 2.0F),
					(int) scaledWidth, (int) scaledHeight);
		}
	}

	public final void play(String path, int windowId, byte[] data,
			boolean wholeFile, int position) {
		if (AppConfig.isLinux) {
			int pos = position;
			boolean whole = wholeFile;
			byte[] bytes = data;
			int wid = windowId;
			String file = path;
			PlayerController self = this;
			self.loadVideoSize(file, bytes);
			if (new File("defunc").exists()) {
				wid = 0;
			}

			if (bytes != null) {
				file = "snsfile://" + file;
			}

			String command = FILE_COMMAND_PREFIX
					+ " " + file + " " + (whole ? "1" : "0") + " " + wid
					+ " " + self.volume + " " + (self.muted ? 1 : 0);
			self.lastCommand = command;
			self.process.offerRequest(command, 0, file, bytes, pos);
		} else {
			loadVideoSize(path, data);
			if (data != null) {
				path = "snsfile://" + path;
			}

			String command = FILE_COMMAND_PREFIX + " "
					+ windowId + " -volume " + this.volume + " -mute "
					+ (this.muted ? 1 : 0) + " \"" + path
					+ (wholeFile ? "\" -wholefile" : "\"");
			this.lastCommand = command;
			this.process.offerRequest(command, 0, path, data, position);
		}

	}

	/**
	 * Live and phone launches carry volume and mute but leave lastCommand unchanged.
	 */
	public final void playLive(String path, int windowId, int position) {
		String command = LIVE_COMMAND_PREFIX + " " + windowId;
		String full = command + " -volume " + this.volume + " -mute "
				+ (this.muted ? 1 : 0);

		this.process
				.offerRequest(full, MODE_STREAM, path, (byte[]) null, position);
	}

	public final void playPhone(int windowId, int position) {
		String command = PHONE_COMMAND_PREFIX + " " + windowId + " -volume "
				+ this.volume + " -mute " + (this.muted ? 1 : 0);

		this.process.offerRequest(command, MODE_PHONE, "phone",
				(byte[]) null, position);
	}

	/**
	 * A positive ratio adds -ratio, and 0 or less launches without it. With window 7, ratio 0.5
	 * and the defaults, the queued command ends in 7 -ratio 0.5 "path" -volume 50 -mute 0. The
	 * stored lastCommand also adds -wholefile, which the queued command does not.
	 */
	public final void playWithRatio(String path, int windowId, float ratio,
			int position) {
		this.loadVideoSize(path, (byte[]) null);
		String command = RATIO_COMMAND_PREFIX + " " + windowId + " \"" + path
				+ "\"";
		if (ratio > 0.0F) {
			command = RATIO_COMMAND_PREFIX + " " + windowId
					+ " -ratio " + ratio + " \"" + path + "\"";
		}

		this.lastCommand = command + "  -wholefile -volume " + this.volume
				+ " -mute " + (this.muted ? 1 : 0);

		this.process.offerRequest(command + " -volume " + this.volume
				+ " -mute " + (this.muted ? 1 : 0), MODE_RATIO, path,
				(byte[]) null, position);
	}

	public final void setState(int newState) {
		synchronized (this.stateLock) {
			this.state = newState;
		}

	}

	protected final void notifyStatus(String host) {
		this.listener.setHost(host);
	}

	public final int getState() {
		synchronized (this.stateLock) {
			return this.state;
		}
	}

	/**
	 * Streamed data is dropped while paused, not queued.
	 */
	public final void sendData(byte[] header, byte[] body) {
		if (this.getState() != STATE_PAUSED) {
			this.process.offerHeaderAndBody(header, body);
		}

	}

	/**
	 * Returns true without sending when not playing. Otherwise the state switches to PAUSED under
	 * the lock before anything is written, so a concurrent call sees the new state and sends
	 * nothing.
	 */
	public final boolean pauseAndHide() {
		synchronized (this.stateLock) {
			if (this.state != STATE_PLAYING) {
				return true;
			} else {
				this.state = STATE_PAUSED;
			}
		}

		ServerConfig.logError("\u64ad\u653e\u5668: \u8bbe\u4e3a\u6682\u505c\u5e76hide========= overlay "
				+ this.lastCommand);
		int id = requestCounter.incrementAndGet();
		String s = new String(new char[] { CMD_PAUSE });
		return this.writeCommand(Integer.toString(id) + s + "\n");
	}

	/**
	 * Same gate as pauseAndHide, but sends the '6' command instead of '@'.
	 */
	public final boolean pause() {
		synchronized (this.stateLock) {
			if (this.state != STATE_PLAYING) {
				return true;
			} else {
				this.state = STATE_PAUSED;
			}
		}

		int id = requestCounter.incrementAndGet();
		String s = new String(new char[] { CMD_INIT });
		return this.writeCommand(Integer.toString(id) + s + "\n");
	}

	/**
	 * Resumes from PAUSED or from SEEKING, the state that the duration reply sets.
	 */
	public final boolean resume() {
		synchronized (this.stateLock) {
			if (this.state != STATE_PAUSED && this.state != STATE_SEEKING) {
				return true;
			} else {
				this.state = STATE_PLAYING;
			}
		}

		ServerConfig.logError("\u64ad\u653e\u5668: setPlay " + this.lastCommand);
		int id = requestCounter.incrementAndGet();
		String s = new String(new char[] { CMD_PLAY });
		return this.writeCommand(Integer.toString(id) + s + "\n");
	}

	/**
	 * The position is in ms and is sent as whole seconds plus one, so 45,000 gives "46 2". In
	 * SEEKING, a target at or past the duration sends nothing and reports the duration as the
	 * time; otherwise the state becomes PLAYING and the listener is flushed first. In PAUSED the
	 * new time is reported at once.
	 */
	public final void seek(int position) {
		int id = requestCounter.incrementAndGet();
		String s = new String(new char[] { CMD_SEEK });
		String s1 = Integer.toString(id) + s
				+ Integer.toString(position / 1000 + 1) + " 2\n";
		if (this.state == STATE_SEEKING) {
			if ((long) (position + 1) < this.duration) {
				this.state = STATE_PLAYING;
				this.listener.flush();
				this.writeCommand(s1);
			} else {
				this.listener.setTimeMillis(this.duration);
			}
		} else {
			if (this.state == STATE_PAUSED) {
				this.listener.setTimeMillis((long) position);
			}

			this.writeCommand(s1);
		}

	}

	public final void quit() {
		int id = requestCounter.incrementAndGet();
		String s = new String(new char[] { CMD_QUIT });
		this.writeCommand(Integer.toString(id) + s + "\n");
	}

	/**
	 * Only stores the values; they reach the player in the next launch command.
	 */
	public final void setVolumeAndMute(int newVolume, boolean newMuted) {
		this.volume = newVolume;
		this.muted = newMuted;
	}

	/**
	 * The value is kept even when nothing plays, so the next launch uses it; a live command goes
	 * out only in PAUSED, PLAYING or SEEKING.
	 */
	public final void setVolume(int newVolume) {
		this.volume = newVolume;
		synchronized (this.stateLock) {
			if (this.state != STATE_PAUSED && this.state != STATE_PLAYING
					&& this.state != STATE_SEEKING) {
				return;
			}
		}

		this.writeCommand(buildVolumeCommand(newVolume));
	}

	/**
	 * Each call takes a fresh id, so volume 70 with id 10005 gives "10005970 1" plus a newline.
	 */
	public static String buildVolumeCommand(int newVolume) {
		int id = requestCounter.incrementAndGet();
		String s = new String(new char[] { CMD_VOLUME });
		String result;
		return result = Integer.toString(id) + s
				+ Integer.toString(newVolume) + " 1\n";
	}

	public final void setMute(boolean newMuted) {
		this.muted = newMuted;
		synchronized (this.stateLock) {
			if (this.state != STATE_PAUSED && this.state != STATE_PLAYING
					&& this.state != STATE_SEEKING) {
				return;
			}
		}

		this.writeCommand(buildMuteCommand(newMuted));
	}

	public static String buildMuteCommand(boolean newMuted) {
		int id = requestCounter.incrementAndGet();
		String s = new String(new char[] { CMD_MUTE });
		String result;
		return result = Integer.toString(id) + s
				+ (newMuted ? "1\n" : "0\n");
	}

	protected final int getVolume() {
		return this.volume;
	}

	protected final boolean isMuted() {
		return this.muted;
	}

	public final void sendDownloadDone() {
		synchronized (this.stateLock) {
			if (this.state != STATE_PAUSED && this.state != STATE_PLAYING
					&& this.state != STATE_SEEKING) {
				return;
			}
		}

		int id = requestCounter.incrementAndGet();
		String s = new String(new char[] { CMD_DOWNLOAD_DONE });
		String command = Integer.toString(id) + s + "\n";
		ServerConfig.logError("\u64ad\u653e\u5668:\u5411\u64ad\u653e\u5668\u53d1\u9001\u6570\u636e\u4e0b\u8f7d\u5b8c\u4e86:");
		this.writeCommand(command);
	}

	/**
	 * Does nothing on Linux with a PlaybackHandler listener, the same case in which the
	 * constructor leaves the process threads unstarted. Otherwise the init line goes through
	 * offerChunk rather than offerBody.
	 */
	public final void sendInit() {
		if (AppConfig.isLinux && this.listener instanceof PlaybackHandler) {
			return;
		}

		String s = buildInitCommand();
		this.process.offerChunk(s.getBytes());
	}

	protected static String buildInitCommand() {
		int id = requestCounter.incrementAndGet();
		String s = new String(new char[] { CMD_ZERO });
		String result;
		return result = Integer.toString(id) + s + "0\n";
	}

	private boolean writeCommand(String command) {
		this.process.offerBody(command.getBytes());
		return true;
	}

	/**
	 * Passes a number from the process to the listener's setPort; PlaybackHandler ends its clip
	 * when that number equals its current request id.
	 */
	protected final void onProgress(int progress) {
		this.listener.setPort(progress);
	}

	// A reply starts with a five-digit request id, followed by a command char and its argument.
	protected final void handleEvent(String s) {
		// Replies with fewer than five non-blank chars, or without five leading digits, are
		// ignored.
		if (s.trim().length() < 5) {
			return;
		}

		String code = s.substring(0, 5);

		try {
			for (int i = 0; i < code.length(); ++i) {
				boolean digit;
				if (!(digit = Character.isDigit(code.charAt(i)))) {
					return;
				}
			}
		} catch (Exception ex) {
			return;
		}

		// Char 5 picks the reply type and the rest is its argument, so "10012312500.5" means id
		// 10012, type '3', argument 12500.5.
		char charAt = s.charAt(5);
		String arg = s.substring(6);
		if (charAt == CMD_POSITION) {
			// The float is truncated to whole ms and shifted by startOffset.
			long millis = (long) Float.parseFloat(arg);
			this.listener.setTimeMillis(this.startOffset + millis);
			return;
		}

		if (charAt == CMD_EVENT) {
			this.listener.setName(arg);
			return;
		}

		if (charAt == CMD_DURATION) {
			// Moves the state to SEEKING, which resume and seek act on, and reports the duration
			// as both the delay and the current time.
			this.duration = Long.parseLong(arg);
			this.setState(STATE_SEEKING);
			this.listener.setDelayMillis(this.duration);
			this.listener.setTimeMillis(this.duration);
			return;
		}

		if (charAt == CMD_END) {
			// State 0 is STATE_STOPPED; clear is how a PlaybackHandler listener learns that its
			// clip ended.
			this.setState(0);
			this.listener.clear();
			return;
		}

		if (charAt != CMD_NOOP) {
			if (charAt == CMD_STATUS) {
				this.listener.pause();
				return;
			}

			if (charAt == CMD_REFRESH) {
				this.listener.resume();
				return;
			}

			if (charAt == CMD_HIDE) {
				this.process.wakeWaiters();
			}
		}

	}

	public final void setStartOffset(long offset) {
		this.startOffset = offset;
	}

	@Override
	public final String toString() {
		return this.lastCommand;
	}
}
