package unnamed;

/**
 * Run later on the event thread: gives the focus back to the first window restored.
 */
final class RestoreFocusTask implements Runnable
{
    private AppContext context;
    private UiComponent window;

    RestoreFocusTask(AppContext context, UiComponent window)
    {
        this.context = context;
        this.window = window;
    }

    public final void run()
    {
        window.setFocusEnabled(true);
        window.restoreFocus();
    }
}
