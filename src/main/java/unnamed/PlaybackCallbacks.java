package unnamed;

import java.io.File;
import java.util.ArrayList;

/**
 * A state of the player (wait, playback, local ad clip). The host keeps the current one and
 * passes the platform's calls and the transfer reports to it.
 */
public interface PlaybackCallbacks extends EventSink {

	void onLogout();

	SnsUrl getSource();

	void startPlayback(String url, int position);

	void checkState();

	void handleCode(int code);

	void onDownloadDone();

	void onOrder(int order, Object data);

	void stopPlayback();

	void seekTo(int position);

	void setSubtitle(String subtitle);

	boolean cancel();

	void onMediaStop(String media);

	void onPlaybackStopped(String media);

	void onPayComplete(String first, String second, int firstValue, int secondValue);

	void onNotice(String notice, int code);

	void setVolume(int volume);

	void openMedia(SnsUrl snsUrl, File file, String name, int position, boolean autoStart);

	void onDownloaded(File file, int index, byte[] data, String name, int offset, int length,
			boolean last, Object tag);

	void onTasksUpdated(String key, ArrayList list);

	void onKeyReceived(byte[] key, String name, byte[] data);

	void onTaskDone(int taskId, int result);

	void onStatusText(String text);

	void refreshState();

	void onFileList(String directory, String[] files);

	void onRecordBegin(String name, long time);

	void setPaused(boolean paused);

	void setMuted(boolean muted);
}
