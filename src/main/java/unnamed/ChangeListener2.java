package unnamed;

/**
 * Listener of the distribution task list (ItemRegistry).
 */
public interface ChangeListener2 {
	void onStart();

	void onStop();

	void onTaskAdded(SessionStore2 task);

	void onTaskRemoved(SessionStore2 task);
}
