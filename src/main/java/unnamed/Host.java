package unnamed;

import java.io.File;

/**
 * The player host (PlayManager): the state handlers (WaitStateHandler, PlaybackController,
 * PlaybackHandler) switch it between them and report to the platform through it; as the
 * listener of a playback track it also gets the track's transfer reports.
 */
public interface Host extends TransferListener {

	PacketDispatcher getContext();

	int getSessionId();

	PlaybackCallbacks getPlayer();

	void setPlayer(PlaybackCallbacks player);

	void setSource(File file, int sessionId, byte[] key, String md5, int startSecond,
			int taskId, boolean silent, Object result);

	void applyOption(int type, Object value);

	void setSpeed(int level);

	void release();

	void onFinish();

	void onStart();

	void onError(String message);

	void onMessage2(String message);

	void onNotify(String message);

	void onTip(String tip);

	void onState(int state);

	void onStatus(int status);

	void onReport(int tag, String code);

	void onRequest(int id, String params);

	void reportEvent(String md5, int code);

	void setStreamParam(String param, int value);

	void onProgress(long current, long total);

	void onPercent(int progress);

	void onSize(int sid, int totalSize);

	void onPeerMessage(String peerId, int type, String message, String extra);

	void onSessionTick(String path, int progress, long startTime);

	void onStatistic(String param, int value, int k);

	void sendData(byte[] message, String method, byte[] method2);

	void reportPoints(int[][] links);
}
