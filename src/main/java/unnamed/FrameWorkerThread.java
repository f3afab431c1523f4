package unnamed;

import javax.swing.SwingUtilities;

/**
 * Follows screen size changes: every two seconds the visible shell and its taskbar are fitted to
 * the screen again on the event thread.
 */
final class FrameWorkerThread extends Thread
{
    private AppContext context;

    FrameWorkerThread(AppContext context)
    {
        super("FrameWorkerThread");
        this.context = context;
        setDaemon(true);
    }

    public final void run()
    {
        while(true)
        {
            try
            {
                Thread.sleep(2000L);
            }
            catch(InterruptedException ex)
            {
                return;
            }
            SwingUtilities.invokeLater(() -> {
                if(context.isVisible())
                    context.updateWindowBounds();
            });
        }
    }
}
