package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.swing.SwingUtilities;

/**
 * A content distribution task of the distribution window: its name, the files it sends (file to
 * MD5 id, "" until DistributeSendThread has hashed the file), its destinations (SNS id to the
 * ServerAddress fields account, ip, port, snsId, as DestinationPanel keeps them) and the answers
 * the destinations sent back (DistributeManager.handleMessage). Saved one file per task in the
 * folder of the property "distributetaskdir" (default resource/distributetask) by flush, read back
 * by ItemRegistry.reload.
 */
public final class ContentTask implements SessionStore2 {
	/** Answer code of a destination that has the file in its target folder. */
	static final int DONE = 4;

	private String name;
	/** "path": folder on the destinations (default the task name), "createdir": "true" to make
	 * sub folders, "time": start time "H:m:s" of a timed task, "upload": "true" when the task
	 * takes the files the upload center receives. */
	private Hashtable settings = new Hashtable();
	private Hashtable files = new Hashtable();
	private HashMap entries = new LinkedHashMap();
	/** destination id -> (MD5 id -> Integer answer code) */
	private Hashtable answers = new Hashtable();
	/** destination id -> (MD5 id -> Integer percent or long[] byte range) */
	private Hashtable progress = new Hashtable();
	private String user;
	private int mode = 0;
	private boolean enabled = true;
	private boolean debug = false;
	private boolean verbose = false;
	private int version = 0;
	private String statusText = "";
	private File hashing;
	private File lastImported;
	private ItemContext listener;
	private ItemRegistry handler;

	/** A new task; name is null until the task is first saved. The sending node's peer id is the
	 * source the destinations download from. */
	public ContentTask(String name) {
		this.name = name;
		this.user = ServerConfig.localPeerId;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String toString() {
		return name == null ? "" : name;
	}

	private void changed() {
		final ItemContext l = listener;
		if (l != null) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					l.refresh();
				}
			});
		}
	}

	@Override
	public Hashtable getSettings() {
		return settings;
	}

	@Override
	public Hashtable getDefaults() {
		return files;
	}

	@Override
	public String getRootPath() {
		return name;
	}

	@Override
	public void setUser(String session) {
		this.user = session;
	}

	/** The folder the destinations put the files in. */
	private String targetPath() {
		String path = (String) settings.get("path");
		return path == null || path.length() == 0 ? name : path;
	}

	/** The track of the given files (file -> MD5 id) to every destination; the source is this
	 * node, at path:img. */
	private TrackInfo buildTrack(String path, int img, String label, Hashtable table) {
		TrackInfo info = new TrackInfo();
		int n = table.size();
		info.names = new String[n];
		info.tags = new String[n];
		info.sizes = new long[n];
		int i = 0;
		for (Enumeration e = table.keys(); e.hasMoreElements(); i++) {
			File file = (File) e.nextElement();
			info.names[i] = table.get(file).toString();
			info.tags[i] = file.getName();
			info.sizes[i] = file.length();
		}
		info.options = new String[][] { { user == null ? ServerConfig.localPeerId : user, path + ":" + img } };
		info.title = label;
		info.label = name;
		info.enabled = "true".equals(settings.get("createdir"));
		Object[] ids = entries.keySet().toArray();
		info.pairs = new String[ids.length][];
		info.keys = new String[ids.length];
		for (int j = 0; j < ids.length; j++) {
			String[] fields = (String[]) entries.get(ids[j]);
			info.pairs[j] = new String[] { ids[j].toString(), fields[1] + ":" + fields[2] };
			info.keys[j] = targetPath();
		}
		return info;
	}

	/** The hashed files (file -> MD5 id) go to every destination. */
	@Override
	public TrackInfo openSession(String tag, String path, int img, String label, Hashtable hashed) {
		for (Enumeration e = hashed.keys(); e.hasMoreElements();) {
			Object file = e.nextElement();
			if (files.containsKey(file))
				files.put(file, hashed.get(file));
		}
		changed();
		return buildTrack(path, img, label, hashed);
	}

	@Override
	public TrackInfo openSessionFile(String tag, String path, int img, String s, File file, String id) {
		files.put(file, id);
		Hashtable one = new Hashtable();
		one.put(file, id);
		changed();
		return buildTrack(path, img, s, one);
	}

	@Override
	public String getLabel() {
		return statusText;
	}

	@Override
	public void setMode(int i) {
		this.mode = i;
		changed();
	}

	@Override
	public int getMode() {
		return mode;
	}

	/** The track of all hashed files of the task, to stop it at the destinations. */
	@Override
	public TrackInfo findItem(String session) {
		Hashtable hashed = new Hashtable();
		for (Enumeration e = files.keys(); e.hasMoreElements();) {
			Object file = e.nextElement();
			if (files.get(file).toString().length() > 0)
				hashed.put(file, files.get(file));
		}
		return buildTrack("", 0, session, hashed);
	}

	private void record(Hashtable table, String peer, String md5, Object value) {
		Hashtable of = (Hashtable) table.get(peer);
		if (of == null)
			table.put(peer, of = new Hashtable());
		of.put(md5, value);
		if (verbose)
			ServerConfig.appendRecord("分发 " + name + " " + peer + " " + md5 + " " + value);
		if (debug)
			System.out.println("distribute " + name + " " + peer + " " + md5 + " " + value);
		if (table == answers && mode == 1 && isFinished()) {
			mode = 0;
			if (handler != null)
				handler.stateChanged(false);
		}
		changed();
	}

	/** True when every destination has every file of the task. */
	private boolean isFinished() {
		for (Enumeration e = files.keys(); e.hasMoreElements();) {
			if (countLines((File) e.nextElement()) < 100)
				return false;
		}
		return true;
	}

	@Override
	public void recordRange(String session, String file, long filePointer, long filePointer2) {
		record(progress, session, file, new long[] { filePointer, filePointer2 });
	}

	@Override
	public void recordCount(String session, String s, int difCount) {
		record(progress, session, s, Integer.valueOf(difCount));
	}

	@Override
	public void updateCount(String session, String k, int v) {
		record(answers, session, k, Integer.valueOf(v));
	}

	/** The destination already holds the file, at path v. */
	@Override
	public void recordText(String session, String k, String v) {
		record(answers, session, k, Integer.valueOf(DONE));
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void removeItem(String session) {
		entries.remove(session);
		answers.remove(session);
		progress.remove(session);
		version++;
		changed();
	}

	@Override
	public String getVersion() {
		return String.valueOf(version);
	}

	/** True while the sender hashes the task's files. */
	@Override
	public boolean isRunning() {
		return hashing != null;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean isVisible() {
		return "true".equals(settings.get("upload"));
	}

	/** True when the task is not in a task list. */
	@Override
	public boolean isClosed() {
		return handler == null || handler.find(name) != this;
	}

	@Override
	public void setDebug(boolean verbose) {
		this.debug = verbose;
	}

	@Override
	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	/** Takes a file the upload center received into the task. */
	@Override
	public boolean importFile(File file) {
		if (!file.isFile())
			return false;
		if (!files.containsKey(file))
			files.put(file, "");
		lastImported = file;
		version++;
		changed();
		return true;
	}

	@Override
	public HashMap getEntries() {
		return entries;
	}

	@Override
	public void addListener(ItemContext l) {
		this.listener = l;
		// the view that now follows this task shows it
		changed();
	}

	/** The percent of the destinations that have the file (the 状态 column draws it as a bar). */
	@Override
	public int countLines(File file) {
		Object md5 = files.get(file);
		int count = 0;
		if (md5 == null || md5.toString().length() == 0)
			return 0;
		for (Iterator it = answers.values().iterator(); it.hasNext();) {
			Object code = ((Hashtable) it.next()).get(md5);
			if (code != null && ((Integer) code).intValue() == DONE)
				count++;
		}
		return entries.isEmpty() ? 0 : count * 100 / entries.size();
	}

	@Override
	public void addFiles(File[] file) {
		for (int i = 0; i < file.length; i++) {
			if (file[i].isFile() && !files.containsKey(file[i]))
				files.put(file[i], "");
		}
		version++;
		changed();
	}

	@Override
	public void removeFiles(File[] file) {
		for (int i = 0; i < file.length; i++)
			files.remove(file[i]);
		version++;
		changed();
	}

	/** Adds or replaces the destination s: fix holds account, ip, port and SNS id. */
	@Override
	public void addValues(String s, String[] fix) {
		entries.put(s, fix);
		version++;
		changed();
	}

	/** Forgets the answers of destination key. */
	@Override
	public void clearKey(String key) {
		answers.remove(key);
		progress.remove(key);
		changed();
	}

	/** Removes destination k if it is held with the fields v. */
	@Override
	public void removeValues(String k, String[] v) {
		if (v == null || Arrays.equals((String[]) entries.get(k), v))
			removeItem(k);
	}

	/** Sets the files of the task to the files in the first column of the table. */
	@Override
	public void loadTable(Object[][] tab) {
		Hashtable old = files;
		Hashtable table = new Hashtable();
		for (int i = 0; i < tab.length; i++) {
			File f = (File) tab[i][0];
			Object md5 = old.get(f);
			table.put(f, md5 == null ? "" : md5);
		}
		files = table;
		version++;
		changed();
	}

	/** Where a file of the given relative path lands on the destinations. */
	@Override
	public String resolvePath(String path) {
		return targetPath() + "/" + path;
	}

	@Override
	public int indexOf(String key) {
		Object[] ids = entries.keySet().toArray();
		for (int i = 0; i < ids.length; i++) {
			if (ids[i].equals(key))
				return i;
		}
		return -1;
	}

	@Override
	public String getTitle() {
		return name;
	}

	/** Hashing progress of the sender: step i of end for file f; f null when done. */
	@Override
	public void saveRange(File f, int i, int end) {
		hashing = f;
		statusText = f == null ? "" : "正在创建MD5码： " + f.getName() + " (" + i + "/" + end + ")";
		changed();
	}

	@Override
	public void setHandler(ItemRegistry lm) {
		this.handler = lm;
	}

	static File taskDir() {
		String dir = ServerConfig.getProperty("distributetaskdir");
		return new File(dir == null ? "resource/distributetask" : dir);
	}

	/** The file a task of that name is saved in. */
	static File taskFile(String name) {
		return new File(taskDir(), name + ".dat");
	}

	/** Saves the task; unnamed tasks are not saved. */
	@Override
	public void flush() {
		if (name == null)
			return;
		taskDir().mkdirs();
		Hashtable saved = new Hashtable();
		saved.put("name", name);
		saved.put("settings", settings);
		saved.put("files", files);
		saved.put("entries", new LinkedHashMap(entries));
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(taskFile(name)));
			out.writeObject(saved);
			out.close();
		} catch (IOException e) {
			ServerConfig.logError("保存分发任务出错: " + name + " " + e.getMessage());
		}
	}

	/** Reads a task saved by flush, or null. */
	static ContentTask load(File file) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			Hashtable saved;
			try {
				saved = (Hashtable) in.readObject();
			} finally {
				in.close();
			}
			ContentTask task = new ContentTask((String) saved.get("name"));
			task.settings = (Hashtable) saved.get("settings");
			task.files = (Hashtable) saved.get("files");
			task.entries.putAll((HashMap) saved.get("entries"));
			return task;
		} catch (IOException e) {
			return null;
		} catch (ClassNotFoundException e) {
			return null;
		} catch (ClassCastException e) {
			return null;
		}
	}

	@Override
	public void setStatusText(String text) {
		statusText = text;
		changed();
	}

	@Override
	public boolean isTimed() {
		return getStartTime().length() > 0;
	}

	@Override
	public String getStartTime() {
		Object time = settings.get("time");
		return time == null ? "" : time.toString();
	}

	/** The file the upload center last handed to the task, or null. */
	@Override
	public File getTargetFile() {
		return lastImported;
	}

	/** A message for the task, e.g. that duplicate files were taken out. */
	@Override
	public void select(String tgt) {
		statusText = tgt;
		changed();
	}
}
