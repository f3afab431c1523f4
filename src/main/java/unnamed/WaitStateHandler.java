/*
 * Acts as one shared wait state. When media is opened, it makes the PlaybackController the host's
 * player and forwards the open request to it unchanged.
 */
package unnamed;

import java.io.File;

/**
 * wait for input state for play
 * 
 * 
 */
public final class WaitStateHandler extends EmptyCallbacks {

	private Host host;
	private static WaitStateHandler _instance;

	private WaitStateHandler(Host host) {

		this.host = host;

	}

	public static WaitStateHandler getInstance(Host host) {

		// Only the first call's host is kept; later hosts are ignored.
		if (_instance == null) {
			_instance = new WaitStateHandler(host);
		}
		return _instance;
	}

	@Override
	public final void openMedia(SnsUrl target, File result, String key, int op, boolean append) {

		this.host.setPlayer(PlaybackController.getInstance(this.host));
		PlaybackController.getInstance(this.host).openMedia(target, result, key, op, append);
	}

	@Override
	public final String toString() {

		return "播放点播、直播 wait state";
	}
}
