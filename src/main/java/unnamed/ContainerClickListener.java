package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on the bare taskbar clears the desktop selection.
 */
final class ContainerClickListener extends MouseAdapter
{
    private PreviewWindow window;

    ContainerClickListener(PreviewWindow window)
    {
        this.window = window;
    }

    public final void mousePressed(MouseEvent e)
    {
        AppContext.getInstance().getPanel().deselectAll();
    }
}
