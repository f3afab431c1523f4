/*
 * Plays a second clip through its own PlayerController while standing in for the host's player,
 * then hands the host back to the shared PlaybackController. onPairEvent starts the clip and
 * remembers the expected key. The clip ends through clear, through setPort with the matching
 * request id, or through a tap inside the video in onStatusText, and each of these reaches
 * finishRequest. Every start takes a new requestId from a shared counter and resets ended under
 * requestLock. A download reported meanwhile is kept in pendingRequest and replayed to
 * PlaybackController when the clip ends.
 */
package unnamed;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class PlaybackHandler extends EmptyCallbacks {
	private SnsUrl source;
	private PlayerController player;
	private Host host;
	private static PlaybackHandler instance;
	private int duration = 0;
	private AdConfig pendingRequest = null;
	/**
	 * The counter starts at 10000, so the first id handed out is 10001 and the -1 set in
	 * onStatusText never equals a counter value.
	 */
	private static final AtomicInteger counter = new AtomicInteger(10000);
	private int requestId;
	private String requestLock = new String("taskId");
	private boolean ended = false;
	private String expectedKey;

	private PlaybackHandler(Host host) {
		this.host = host;
		this.player = new PlayerController(this);
	}

	/**
	 * The host argument is used only on the first call; later calls return the existing handler
	 * whatever host they pass.
	 */
	public static PlaybackHandler getInstance(Host host) {
		if (instance == null) {
			instance = new PlaybackHandler(host);
		}
		return instance;
	}

	@Override
	public final void openMedia(SnsUrl url, File file, String path, int index,
			boolean param5) {
		// Drops any download kept from an earlier clip so finishRequest won't replay it.
		this.pendingRequest = null;

		this.player.sendInit();
		synchronized (this.requestLock) {
			// A new id makes a setPort carrying the previous clip's id miss, and ended=false lets
			// clear run once more.
			this.requestId = counter.incrementAndGet();
			this.ended = false;
		}
		Host host = this.host;
		PlaybackController controller = PlaybackController
				.getInstance(this.host);
		host.setPlayer(controller);
		this.source = url;
		PlaybackController.getInstance(this.host).openMedia(this.source, file,
				path, index, param5);
	}

	@Override
	public final void setPaused(boolean paused) {
		this.pendingRequest = null;
		synchronized (this.requestLock) {
			this.requestId = counter.incrementAndGet();
			this.ended = false;
		}

		this.player.sendInit();
		if (paused) {
			PlaybackController.getInstance(this.host).setPaused(false);
		}
	}

	@Override
	public final void stopPlayback() {
		this.player.sendInit();
	}

	@Override
	public final void onPairEvent(String path, int mode, String expectedKey,
			int param4) {
		// Stored for onStatusText, which ignores status text whose leading key differs.
		this.expectedKey = expectedKey;
		this.player.sendInit();
		synchronized (this.requestLock) {
			this.requestId = counter.incrementAndGet();
			this.ended = false;
		}

		try {
			// Rounded half up to whole seconds (setScale mode 4): 90,500 ms gives 91 and 90,499 ms
			// gives 90. An IOException leaves it at 0, so setTimeMillis then reports a zero total.
			this.duration = (new BigDecimal(FileStore.getDurationMillis(path,
					(byte[]) null) / 1000.0D)).setScale(0, 4).intValue();
		} catch (IOException e) {
			this.duration = 0;
		}

		if (mode == 0) {
			// The request id goes in the fourth argument. PlayerController.onProgress later passes
			// a number to setPort, which ends the clip only when it equals requestId. A mode other
			// than 0 or AdMode.HALF starts nothing.
			this.player.playWithRatio(path, this.host.getSessionId(), 1.001F,
					this.requestId);
		} else if (mode == AdMode.HALF) {
			this.player.playWithRatio(path, this.host.getSessionId(), 0.5F,
					this.requestId);
		}

	}

	@Override
	public final boolean cancel() {
		this.stopPlayback();
		PlaybackController.getInstance(this.host).stopPlayback();
		return true;
	}

	protected final void setVolumeAndMute(int volume, boolean muted) {
		this.player.setVolumeAndMute(volume, muted);
	}

	@Override
	public final void setVolume(int volume) {
		this.player.setVolume(volume);
		// Forwarded only while the host reports this handler as its current player.
		if (this.host.getPlayer() == this) {
			PlaybackController.getInstance(this.host).setVolume(volume);
		}

	}

	@Override
	public final void setMuted(boolean muted) {
		this.player.setMute(muted);
		if (this.host.getPlayer() == this) {
			PlaybackController.getInstance(this.host).setMuted(muted);
		}

	}

	@Override
	public final SnsUrl getSource() {
		return this.source;
	}

	@Override
	public final void clear() {
		synchronized (this.requestLock) {
			// The ended flag makes ending one-shot: a second clear before the next start returns
			// here without calling finishRequest again.
			if (this.ended) {
				return;
			}

			this.ended = true;
		}

		this.finishRequest();
	}

	private void finishRequest() {
		// Hands the host back to PlaybackController. It then either tells the host the clip
		// finished or, when a download arrived during the clip, passes that download on instead of
		// onFinish and forgets it.
		this.host.onStart();
		Host host = this.host;
		PlaybackController controller = PlaybackController
				.getInstance(this.host);
		host.setPlayer(controller);
		if (this.pendingRequest == null) {
			this.host.onFinish();
		} else {
			PlaybackController.getInstance(this.host).onDownloaded(
					this.pendingRequest.advFile,
					this.pendingRequest.type,
					this.pendingRequest.data,
					this.pendingRequest.name,
					this.pendingRequest.size,
					this.pendingRequest.time,
					this.pendingRequest.loaded,
					this.pendingRequest.payload);
			this.pendingRequest = null;
		}
	}

	@Override
	public final void setPort(int id) {
		synchronized (this.requestLock) {
			if (this.requestId == id) {
				this.clear();
			}

		}
	}

	@Override
	public final void setTimeMillis(long position) {
		// duration is in seconds, so it is scaled to milliseconds to match position.
		this.host.onProgress(position, this.duration * 1000);
	}

	// The mark reads key@#&&#@viewWidth@#&&#@viewHeight@#&&#@x@#&&#@y.
	@Override
	public final void onStatusText(String mark) {
		int lastIndexOf;
		// Fields are taken from the end, so the key may itself contain the separator, and any
		// missing separator drops the text.
		if ((lastIndexOf = mark.lastIndexOf("@#&&#@")) < 0) {
			return;
		}

		String seg1 = mark
				.substring(lastIndexOf + "@#&&#@".length());
		String rest1;
		int lastIndexOf1;
		if ((lastIndexOf1 = (rest1 = mark.substring(0, lastIndexOf))
				.lastIndexOf("@#&&#@")) < 0) {
			return;
		}

		String seg2 = rest1.substring(lastIndexOf1
				+ "@#&&#@".length());
		String rest2;
		int lastIndexOf2;
		if ((lastIndexOf2 = (rest2 = rest1.substring(0, lastIndexOf1))
				.lastIndexOf("@#&&#@")) < 0) {
			return;
		}

		String seg3 = rest2.substring(lastIndexOf2
				+ "@#&&#@".length());
		String rest3;
		int lastIndexOf3;
		if ((lastIndexOf3 = (rest3 = rest2.substring(0, lastIndexOf2))
				.lastIndexOf("@#&&#@")) < 0) {
			return;
		}

		String seg4 = rest3.substring(lastIndexOf3
				+ "@#&&#@".length());
		String keyValue = rest3.substring(0, lastIndexOf3);
		if (this.expectedKey == null
				|| !this.expectedKey.equals(keyValue)) {
			return;
		}

		try {
			int tapX = Integer.parseInt(seg2);
			int tapY = Integer.parseInt(seg1);
			int viewW = Integer.parseInt(seg4);
			int viewH = Integer.parseInt(seg3);
			Rectangle viewRect;
			// The video is fitted into a box half the view's width, centred horizontally. A null
			// from either step means the sizes are unknown, and the tap is ignored.
			if ((viewRect = PlaybackController.getInstance(this.host)
					.getBounds(viewW, viewH)) == null) {
				return;
			}

			Rectangle playRect;
			if ((playRect = this.player.computeVideoRect(viewRect.width / 2,
					viewRect.height)) == null) {
				return;
			}

			// With view x 0 and width 800 the box starts at (800-400)/2 = 200, so a video rect x
			// of 0 gives left 200.
			int left = viewRect.x
					+ (viewRect.width - viewRect.width / 2) / 2 + playRect.x;
			int top = viewRect.y + playRect.y;
			int width = playRect.width;
			int height = playRect.height;
			// A hit stops the clip and sets requestId to -1, which no counter value matches, so
			// setPort can no longer end it; then the clip finishes. A miss reports the key through
			// onError, and any parse error returns silently.
			if (tapX >= left && tapX < left + width && tapY >= top
					&& tapY <= top + height) {
				this.player.sendInit();
				synchronized (this.requestLock) {
					this.requestId = -1;
				}

				this.finishRequest();
			} else {
				this.host.onError(this.expectedKey);
			}
		} catch (Exception e) {
			return;
		}

	}

	@Override
	public final void onTasksUpdated(String name, ArrayList items) {
		PlaybackController.getInstance(this.host).onTasksUpdated(name, items);
	}

	@Override
	public final void startPlayback(String name, int index) {
		PlaybackController.getInstance(this.host)
				.startPlayback(name, index);
	}

	@Override
	public final void onDownloaded(File file, int type, byte[] data,
			String name, int size, int time, boolean loaded, Object payload) {
		// Only the latest download is kept; each call replaces the previous one.
		this.pendingRequest = new AdConfig(this);
		this.pendingRequest.advFile = file;
		this.pendingRequest.type = type;
		this.pendingRequest.data = data;
		this.pendingRequest.name = name;
		this.pendingRequest.size = size;
		this.pendingRequest.time = time;
		this.pendingRequest.loaded = loaded;
		this.pendingRequest.payload = payload;
	}

	@Override
	public final void handleCode(int code) {
		PlaybackController.getInstance(this.host).handleCode(code);
	}

	@Override
	public final void onOrder(int order, Object payload) {
		PlaybackController.getInstance(this.host).onOrder(order, payload);
	}

	@Override
	public final void onPayComplete(String first, String second, int x, int y) {
		PlaybackController.getInstance(this.host)
				.onPayComplete(first, second, x, y);
	}

	@Override
	public final void onTaskDone(int taskId, int result) {
		PlaybackController.getInstance(this.host).onTaskDone(taskId,
				result);
	}
}
