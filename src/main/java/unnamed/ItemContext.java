package unnamed;

/**
 * The view that shows the details of the distribution task selected in the task list
 * (TaskPanel hands it to the task with SessionStore2.addListener).
 */
public interface ItemContext {
	/** Shows the selected task again. */
	void refresh();
}
