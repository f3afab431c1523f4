package unnamed;

/**
 * What a DestinationPanel needs from the distribution screen: the task being edited and the
 * status bar for messages.
 */
public class DistributeContext {
    ProgressPanel2 messageBar;
    private SessionStore2 currentTask;

    public DistributeContext(ProgressPanel2 messageBar) {
        this.messageBar = messageBar;
    }

    public final SessionStore2 getCurrentTask() {
        return this.currentTask;
    }

    public final void setCurrentTask(SessionStore2 task) {
        this.currentTask = task;
    }
}
