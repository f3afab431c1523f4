package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A shell brought back from the iconified state shows the windows it hid; on activation the
 * cursors left by window moves and resizes are reset.
 */
final class RestoreWindowListener extends WindowAdapter
{
    private AppContext context;

    RestoreWindowListener(AppContext context)
    {
        this.context = context;
    }

    public final void windowDeiconified(WindowEvent e)
    {
        context.restoreWindows();
    }

    public final void windowActivated(WindowEvent e)
    {
        AppContext.resetCursors(context);
    }
}
