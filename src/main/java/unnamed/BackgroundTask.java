package unnamed;

import javax.swing.JLabel;

/**
 * A task-list item that a PopupMenuBuilder menu is opened on: its main task (run by the first
 * entry) and its numbered actions (run by the other entries).
 */
public class BackgroundTask extends JLabel {
    private Runnable task;
    private Runnable[] actions;

    public BackgroundTask(String text, Runnable task, Runnable[] actions) {
        super(text);
        this.task = task;
        this.actions = actions;
    }

    public final Runnable getTask() {
        return this.task;
    }

    public final void invoke(int index) {
        this.actions[index].run();
    }
}
