package unnamed;

/**
 * What a DestinationPanel needs from the distribution screen: the task being edited and the
 * status bar for messages.
 */
public class DistributeContext {
    ProgressPanel2 messageBar;
    private DistributeTask currentTask;

    public DistributeContext(ProgressPanel2 messageBar) {
        this.messageBar = messageBar;
    }

    public final DistributeTask getCurrentTask() {
        return this.currentTask;
    }

    public final void setCurrentTask(DistributeTask task) {
        this.currentTask = task;
    }
}
