package unnamed;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter with no-op defaults, so subclasses override only the callbacks they need. getSource
 * returns null and cancel returns false unless overridden.
 */
public abstract class EmptyCallbacks implements PlaybackCallbacks, EventSink
{
    @Override
    public void onLogout() {
    }
    
    @Override
    public SnsUrl getSource() {
        return null;
    }
    
    @Override
    public void startPlayback(final String url, final int position) {
    }
    
    @Override
    public void checkState() {
    }
    
    @Override
    public void handleCode(final int code) {
    }
    
    @Override
    public void onDownloadDone() {
    }
    
    @Override
    public void resume() {
    }
    
    @Override
    public void pause() {
    }
    
    /**
     * This hook is not marked as an override. It does nothing by default and subclasses may
     * replace it.
     */
    public void onPairEvent(final String first, final int firstValue, final String second, final int secondValue) {
    }
    
    @Override
    public void setTimeMillis(final long millis) {
    }
    
    @Override
    public void onOrder(final int order, final Object data) {
    }
    
    @Override
    public void stopPlayback() {
    }
    
    @Override
    public void seekTo(final int position) {
    }
    
    @Override
    public void setSubtitle(final String subtitle) {
    }
    
    @Override
    public void setDelayMillis(final long millis) {
    }
    
    @Override
    public void setName(final String name) {
    }
    
    @Override
    public boolean cancel() {
        return false;
    }
    
    @Override
    public void onMediaStop(final String media) {
    }
    
    @Override
    public void onPlaybackStopped(final String media) {
    }
    
    @Override
    public void flush() {
    }
    
    @Override
    public void onPayComplete(final String first, final String second, final int firstValue, final int secondValue) {
    }
    
    @Override
    public void onNotice(final String notice, final int code) {
    }
    
    @Override
    public void setHost(final String host) {
    }
    
    @Override
    public void setVolume(final int volume) {
    }
    
    @Override
    public void openMedia(final SnsUrl snsUrl, final File file, final String name, final int position, final boolean autoStart) {
    }
    
    /**
     * Receives chunk data with its offset and length, plus a flag for the last chunk. The default
     * ignores all of it.
     */
    @Override
    public void onDownloaded(final File file, final int index, final byte[] data, final String name, final int offset, final int length, final boolean last, final Object tag) {
    }
    
    @Override
    public void onTasksUpdated(final String key, final ArrayList list) {
    }
    
    @Override
    public void onKeyReceived(final byte[] key, final String name, final byte[] data) {
    }
    
    @Override
    public void onTaskDone(final int taskId, final int result) {
    }
    
    @Override
    public void onStatusText(final String text) {
    }
    
    @Override
    public void clear() {
    }
    
    @Override
    public void refreshState() {
    }
    
    @Override
    public void onFileList(final String directory, final String[] files) {
    }
    
    @Override
    public void onRecordBegin(final String name, final long time) {
    }
    
    @Override
    public void setPort(final int port) {
    }
    
    @Override
    public void setPaused(final boolean paused) {
    }
    
    @Override
    public void setMuted(final boolean muted) {
    }
}
