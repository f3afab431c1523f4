package unnamed;

import java.io.File;
import java.util.Vector;

/**
 * The list of distribution tasks of the DistributeManager, shown in the content distribution
 * window. Tasks are found by their root path.
 */
public final class ItemRegistry {
	private DistributeManager manager;
	private Vector items = new Vector();
	private Vector listeners = new Vector();

	public ItemRegistry(DistributeManager manager) {
		this.manager = manager;
	}

	public final void addListener(ChangeListener2 listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public final void add(SessionStore2 task) {
		if (items.contains(task))
			return;
		task.setHandler(this);
		items.add(task);
		Object[] l = listeners.toArray();
		for (int i = 0; i < l.length; i++)
			((ChangeListener2) l[i]).onTaskAdded(task);
	}

	/**
	 * Takes a waiting task off the wait (a stopped task that is given an uploaded file, or a timed
	 * task that is due): it is handed to the distribution sender.
	 */
	public final void remove(SessionStore2 task) {
		startTask(task);
	}

	public final SessionStore2 find(String rootPath) {
		Object[] tasks = items.toArray();
		for (int i = 0; i < tasks.length; i++) {
			SessionStore2 task = (SessionStore2) tasks[i];
			if (rootPath != null && rootPath.equals(task.getRootPath()))
				return task;
		}
		return null;
	}

	public final SessionStore2 getItem(String rootPath) {
		return find(rootPath);
	}

	public final Object[] getItems() {
		return items.toArray();
	}

	/**
	 * Hands the task to the distribution sender; it runs (mode 1) until stopped or until every
	 * destination has every file (ContentTask). Returns a message
	 * for the task, or null.
	 */
	public final String startTask(SessionStore2 task) {
		task.setMode(1);
		manager.dispatch(task);
		stateChanged(true);
		return null;
	}

	/** Stops sending the task. Returns a message for the task, or null. */
	public final String stopTask(SessionStore2 task) {
		manager.cancel(task);
		task.setMode(0);
		stateChanged(false);
		return null;
	}

	/** Tells the listeners that a task started or stopped, so the task list shows its state again. */
	final void stateChanged(boolean started) {
		Object[] l = listeners.toArray();
		for (int i = 0; i < l.length; i++) {
			if (started)
				((ChangeListener2) l[i]).onStart();
			else
				((ChangeListener2) l[i]).onStop();
		}
	}

	/** Removes the task from the list and its saved file, so reload does not bring it back. */
	public final void removeTask(SessionStore2 task) {
		if (!items.remove(task))
			return;
		Object[] l = listeners.toArray();
		for (int i = 0; i < l.length; i++)
			((ChangeListener2) l[i]).onTaskRemoved(task);
		if (task.getRootPath() != null)
			ContentTask.taskFile(task.getRootPath()).delete();
	}

	/** Adds the saved tasks (ContentTask.flush) not yet in the list, then tells the listeners to
	 * show the tasks again. */
	public final void reload() {
		File[] saved = ContentTask.taskDir().listFiles();
		for (int i = 0; saved != null && i < saved.length; i++) {
			ContentTask task;
			if (saved[i].getName().endsWith(".dat") && (task = ContentTask.load(saved[i])) != null
					&& find(task.getRootPath()) == null)
				add(task);
		}
		Object[] l = listeners.toArray();
		for (int i = 0; i < l.length; i++) {
			((ChangeListener2) l[i]).onStop();
			((ChangeListener2) l[i]).onStart();
		}
	}

	public final DistributeManager getManager() {
		return manager;
	}
}
