package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;

public interface SessionStore2 {

	public abstract Hashtable getSettings();

	public abstract Hashtable getDefaults();

	public abstract String getRootPath();

	public abstract void setUser(String session);

	public abstract TrackInfo openSession(String tag, String path, int img,
			String label, Hashtable settings);

	public abstract TrackInfo openSessionFile(String tag, String path, int img,
			String s, File file, String id);

	public abstract String getLabel();

	public abstract void setMode(int i);

	public abstract int getMode();

	public abstract TrackInfo findItem(String session);

	public abstract void recordRange(String session, String file,
			long filePointer, long filePointer2);

	public abstract void recordCount(String session, String s, int difCount);

	public abstract void updateCount(String session, String k, int v);

	public abstract void recordText(String session, String k, String v);

	public abstract boolean isEnabled();

	public abstract void removeItem(String session);

	public abstract String getVersion();

	public abstract boolean isRunning();

	public abstract void setEnabled(boolean enabled);

	public abstract boolean isVisible();

	public abstract boolean isClosed();
	
	public abstract void setDebug(boolean verbose);

	public abstract void setVerbose(boolean verbose);
	
	public abstract boolean importFile(File file);

	public abstract HashMap getEntries();
	
	/**
	 * 添加监听器
	 * @param l 监听器
	 */
	public abstract void addListener(ItemContext l);
	
	public abstract int countLines(File file);

	public abstract void addFiles(File[] file);

	public abstract void removeFiles(File[] file);

	public abstract void addValues(String s, String[] fix);

	public abstract void clearKey(String key);

	public abstract void removeValues(String k, String[] v);

	public abstract void loadTable(Object[][] tab);

	public abstract String resolvePath(String path);

	public abstract int indexOf(String key);

	public abstract String getTitle();
	
	public abstract void saveRange(File f, int i, int end);

	public abstract void setHandler(ItemRegistry lm);

	public abstract void flush();

	/** Text shown with the task in the list, e.g. why it could not start. */
	public abstract void setStatusText(String text);

	/** True when the task starts at a set time of day. */
	public abstract boolean isTimed();

	/** The start time of a timed task, "H:m:s", or "". */
	public abstract String getStartTime();

	/** The file the task distributes, or null before one is set. */
	public abstract File getTargetFile();

	public abstract void select(String tgt);
}
