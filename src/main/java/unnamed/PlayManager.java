/*
 * Sits between the playback engine held in player, the session and messaging layer of the
 * PacketDispatcher, and UiManager's platform. UI commands are passed on to player, and engine
 * events go to the platform, mostly tagged with the current sessionId. The constructor registers
 * this object with the dispatcher's session, AccountInfo, AdvNotifier and AdvFileManager. Commands
 * that take a session id act only when it matches sessionId, which startPlay sets.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public final class PlayManager extends CallbackAdapter implements
		Host, PusherListener {

	private PlaybackCallbacks player;
	private PacketDispatcher app;
	private QueryClient messenger = null;

	/**
	 * Assigned only in startPlay; checked by closeSession, resumeSession, onSize, the seek, mute,
	 * subtitle and quality setters, and onStatus(int, String).
	 */
	private int sessionId;
	private long sessionKey = 0;

	public PlayManager(PacketDispatcher app) {
		this.app = app;
		messenger = QueryClient.getInstance(app);
		this.player = WaitStateHandler.getInstance(this);
		// Random per instance, seeded from the clock; register sends it with each peer request.
		sessionKey = new Random(System.currentTimeMillis()).nextLong();
		app.getSessionManager().getSession().register(this);
		AccountInfo.getInstance().setPlayer(this);
		AdvNotifier.getInstance().addListener(this);
		AdvFileManager.getInstance().attach(app);
	}

	public final void startPlay(SnsUrl item, int sid, String params,
			int startSec, boolean force) {
		// Switching to a different session id first stops the previous session on the platform;
		// restarting the same id does not.
		if (sessionId != sid) {
			UiManager.getInstance().getPlatform().stopSession(sessionId);
		}
		this.sessionId = sid;
		String md5Key = item.getMd5();
		// A local copy is looked up by the item's MD5 and handed to the player along with the
		// item.
		File file = ShareFileLocator.getInstance().resolveFile(md5Key);
		player.openMedia(item, file, params, startSec, force);
	}

	public final void stopPlay() {
		player.setPaused(true);
	}

	@Override
	public final void onFinish() {
		UiManager.getInstance().getPlatform().finish();
	}

	@Override
	public final void onError(String message) {
		UiManager.getInstance().getPlatform().onError(message);
	}

	@Override
	public final void applyOption(int type, Object value) {
		player.onOrder(type, value);
	}

	@Override
	public final void setSpeed(int speed) {
		player.setPort(speed);
	}

	@Override
	public final void onResult(PeerInfo peer, int status, MessageChannel chan) {
		// Only status 1 or 3 with a non-null channel reaches the player; every other status is
		// dropped.
		switch (status) {
		case 1:
		case 3:
			if (chan != null) {
				player.onNotice(peer.getPeerId(), status);
			}
			break;
		}
	}

	@Override
	public final void onMessage(String path, int channelId, MessageChannel channel) {
		// Only channel ids 1 and 3 reach onPlaybackStopped; others return here.
		switch (channelId) {
		case 1:
		case 3:
			break;
		default:
			return;
		}

		player.onPlaybackStopped(path);
	}

	@Override
	public final void onData(int size, byte[] data) {
	}

	@Override
	public final void reportEvent(String string, int code) {
		AdvFileManager.getInstance().requestAdv(string, code);
	}

	@Override
	public final int getSessionId() {
		return sessionId;
	}

	public final void closeSession(int sid) {
		if (sessionId != sid)
			return;
		player.stopPlayback();
	}

	public final boolean isReady() {
		return player.cancel();
	}

	@Override
	public final void onReport(int tag, String code) {
		UiManager.getInstance().getPlatform()
				.onReport(sessionId, tag, code);
	}

	@Override
	public final void onMessage2(String msg) {
		UiManager.getInstance().getPlatform().onMessage(sessionId, msg);
	}

	@Override
	public final void onNotify(String msg) {
		UiManager.getInstance().getPlatform().onNotify(sessionId, msg);
	}

	public final void resumeSession(int sid) {
		if (sessionId != sid)
			return;

		player.resume();
	}

	@Override
	public final void onTip(String tip) {
		UiManager.getInstance().getPlatform().onTip(tip);
	}

	@Override
	public final void onState(int state) {
		UiManager.getInstance().getPlatform().onState(sessionId, state);
	}

	@Override
	public final PlaybackCallbacks getPlayer() {
		return player;
	}

	@Override
	public final void setSource(File file, int fileSize, byte[] headerData,
			String mime, int totalSegments, int lastSegmentSize, boolean direct,
			Object playerStats) {
		player.onDownloaded(file, fileSize, headerData, mime, totalSegments,
				lastSegmentSize, direct, playerStats);
	}

	@Override
	public final void onSize(int sid, int totalSize) {
		if (sessionId != sid)
			return;

		player.handleCode(totalSize);
	}

	public final void setSeekPosition(int sid, int tick) {
		if (sessionId != sid)
			return;

		player.seekTo(tick);
	}

	public final void setMute(int sid, boolean muted) {
		if (sessionId != sid)
			return;

		player.setMuted(muted);
	}

	@Override
	public final void onStart() {
		UiManager.getInstance().getPlatform().start(sessionId);
	}

	@Override
	public final void onStatus(int id, String text) {
		if (sessionId != id)
			return;
		player.onStatusText(text);
	}

	@Override
	public final void release() {
		player.onDownloadDone();
	}

	@Override
	public final void onProgress(long current, long total) {
		UiManager.getInstance().getPlatform()
				.onProgress(sessionId, current, total);
	}

	@Override
	public final void onStatus(int status) {
		UiManager.getInstance().getPlatform().onStatus(sessionId, status);
	}

	@Override
	public final void onPeerMessage(String peerId, int type, String message,
			String extra) {
		UiManager.getInstance().getPlatform()
				.onPeerMessage(type, message, sessionId);
	}

	@Override
	public final void setPlayer(PlaybackCallbacks player) {
		this.player = player;
	}

	@Override
	public final PacketDispatcher getContext() {
		return app;
	}

	@Override
	public final void register(String peer, int code) {
		app.getSessionManager().getSession().sendRequest(peer, code, sessionKey);
	}

	@Override
	public void unregister(String peer, int status) {
		app.getSessionManager().getSession().markPending(peer);
	}

	@Override
	public void sendMessage(String remoteId, ResultListener2 msg) {
		messenger.query(null, '\u8045',
				FileRecord.md5Key, remoteId, 100, msg);
	}

	@Override
	public void sendMessage(ResultListener2 msg) {
		messenger.cancel(msg);
	}

	@Override
	public final void onList(String md5, String[] peers) {
		player.onFileList(md5, peers);
	}

	@Override
	public void onListItems(String md5, ArrayList items) {
		player.onTasksUpdated(md5, items);
	}

	/**
	 * Reports p2p transfer statistics of the current item to the statistics host.
	 */
	@Override
	public void onProgress(String contentId, long server, long lan, int ratio) {
		// Reports only for the item now playing: with no source, or a source whose MD5 differs
		// from contentId, it returns early.
		if(player.getSource()==null){
			return;
		}
		if(!player.getSource().getMd5().equals(contentId)){
			return;
		}
		String contentName = player.getSource().getName();
		// size stays -1 unless the source is of TYPE_CUES, in which case the file length is cast
		// to int.
		int size = -1;
		if(player.getSource().getType() == SnsUrl.TYPE_CUES){
			size = (int) player.getSource().getFileLength();
		}
		StringBuffer sb = new StringBuffer();
		sb.append("?ip=xxx");

		sb.append("&peer=yyy");

		sb.append("&filmName=" + AppConfig.escapeProperty(contentName,true));

		sb.append("&size=" + size);

		sb.append("&md5=" + contentId);

		sb.append("&server=" + Long.toString(server));

		sb.append("&edge=" + Long.toString(lan));

		sb.append("&speed=" + ratio);

		String param = sb.toString();
		// xxx and yyy are placeholders filled after building, so the final URL reads host +
		// p2p.jsp?ip=<system ip>&peer=<local peer id>&filmName=<escaped
		// name>&size=-1&md5=<md5>&server=<n>&edge=<n>&speed=<n>.
		param = param.replaceAll("xxx", ServerConfig.getSystemIp());
		param = param.replaceAll("yyy", ServerConfig.localPeerId);

		String host = AppConfig.getStaticsHost();
		StringBuffer send = new StringBuffer();
		send.append(host).append("p2p.jsp").append(param);

		String url = send.toString();

		ReportSender.getInstance().enqueue(url);
	}

	@Override
	public void onFileCached(File file, String key) {
		// The player is flushed before the file is queued for sharing, and no callback is passed
		// with it.
		player.flush();
		ShareFileLocator.getInstance().enqueue(file, key, null);
	}

	@Override
	public void onSessionTick(String path, int progress, long startTime) {
		onPercent(progress);
	}

	@Override
	public void onPercent(int progress) {
		UiManager.getInstance().getPlatform()
				.onPercent(sessionId, progress);
		boolean isDownloadCompleted = (progress == 100);
		// At exactly 100 the player is told the download is done, and onStatus(int) then reports
		// STATE_PLAYING to the platform.
		if (isDownloadCompleted) {
			player.onDownloadDone();
			onStatus(PlayerController.STATE_PLAYING);
		}
	}

	@Override
	public void sendData(byte[] message, String method, byte[] method2) {
		player.onKeyReceived(message, method, method2);
	}

	@Override
	public void onFileRemoved(String message) {
	}

	@Override
	public void onFileMoved(String warn) {
	}

	@Override
	public void attachWriter(String peer, DownloadTask task) {
	}

	@Override
	public void reportPoints(int[][] links) {
		StringBuffer urls = new StringBuffer();
		int len = links.length;
		// Each row becomes first + a + second + a, so {{3,7},{10,12}} gives 3a7a10a12a; only the
		// first two entries of a row are read, and an empty array sends an empty string.
		for (int k = 0; k < len; k++) {
			urls.append(Integer.toString(links[k][0]));
			urls.append("a");
			urls.append(links[k][1]);
			urls.append("a");
		}

		UiManager.getInstance().getPlatform()
				.reportPoints(sessionId, urls.toString());
	}

	@Override
	public void onSyncEntry(String msg, int size, String params) {
		UiManager.getInstance().getPlatform()
				.onNotice(sessionId, size, params);
	}

	@Override
	public void setStreamParam(String param, int value) {
		player.startPlayback(param, value);
	}

	@Override
	public void onRequest(int sid, String params) {
		UiManager.getInstance().getPlatform()
				.onRequest(sid, params, sessionId);
	}

	@Override
	public void onStatistic(String param, int value, int k) {
		UiManager.getInstance().getPlatform()
				.onStatistic(sessionId, param, value, k);
	}

	public void playUrl(String remoteId, String url, int mediaId,
			int segmentCount) {
		player.onPayComplete(remoteId, url, mediaId, segmentCount);
	}

	@Override
	public String toString() {
		return "playManager 播放点播直播 ";
	}

	public void setSeekRange(int min, int max) {
		player.onTaskDone(min, max);
	}

	public void setStartTime(int sid, String timeStr, long time) {
		if (sessionId != sid)
			return;
		player.onRecordBegin(timeStr, time);
	}

	public void setSubtitle(int sid, String name) {
		if (sessionId != sid)
			return;
		player.setSubtitle(name);
	}

	public void setQuality(int sid, String quality) {
		if (sessionId != sid)
			return;
		player.setName(quality);
	}

	public void resumePlayback() {
		player.refreshState();
	}
}
