/*
 * Brings the main window forward. It searches all frames for a showing MainFrame2, restores it
 * from minimized and raises it. If none is found, it creates a MainFrame2, registers it as the
 * ShareFileLocator listener, centres it and shows it.
 */
package unnamed;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

final class OpenWindowAction extends AbstractAction
{



    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
label0:
        {
            Frame frames[] = Frame.getFrames();
            for(int i = 0; i < frames.length; i++)
            {
                Frame frame;
                // Frames of other types are skipped, and so are hidden MainFrame2 instances, so a
                // hidden one leads to a new window.
                if(!((frame = frames[i]) instanceof MainFrame2))
                    continue;
                if(frame.isShowing())
                {
                    ((JFrame) (frame)).setState(Frame.NORMAL);
                    frame.toFront();
                    // Leaving the labelled block skips creating a new window.
                    break label0;
                }
            }

            MainFrame2 mainframe2 = new MainFrame2();
            
            ShareFileLocator.getInstance().setListener(mainframe2);
            AppConfig.centerWindow(mainframe2, mainframe2.getWidth(), mainframe2.getHeight());
            mainframe2.setVisible(true);
        }
    }

	
	private OpenWindowAction(TrayMenu traymenu, byte marker)
    {

    }

    OpenWindowAction(TrayMenu traymenu)
    {
        this(traymenu, (byte)0);
    }
}
