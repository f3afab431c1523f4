package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps the shell and its taskbar fitted to the screen whenever the frame is moved, resized or
 * shown.
 */
final class ResizeListener4 extends ComponentAdapter
{
    private AppContext context;

    ResizeListener4(AppContext context)
    {
        this.context = context;
    }

    public final void componentResized(ComponentEvent e)
    {
        context.updateWindowBounds();
    }

    public final void componentMoved(ComponentEvent e)
    {
        context.updateWindowBounds();
    }

    public final void componentShown(ComponentEvent e)
    {
        context.updateWindowBounds();
    }
}
