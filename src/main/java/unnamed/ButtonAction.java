package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

/**
 * Launch of a quick-launch button: its file, or its entry when the file is gone.
 */
final class ButtonAction extends AbstractAction
{
    private SkinIconButton button;

    ButtonAction(SkinIconButton button)
    {
        this.button = button;
    }

    public final void actionPerformed(ActionEvent e)
    {
        File file = button.getFile();
        if(file != null)
            AppLauncher.getInstance().launchFile(file);
        else if(button.getEntry() != null)
            AppLauncher.getInstance().launchInfo(button.getEntry());
    }
}
