package unnamed;

import java.awt.FlowLayout;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * The left of the taskbar: the start button, then the quick-launch buttons of data/shortcut and
 * the one that hides or brings back all windows.
 */
final class TaskBarPanel extends JPanel
{
    AboutButton startButton;

    TaskBarPanel()
    {
        super(new FlowLayout(FlowLayout.LEFT, 2, 0));
        setOpaque(false);
        startButton = new AboutButton();
        add(startButton);
        ArrayList files = new ShortcutStore().getFiles();
        for(int i = 0; i < files.size(); i++)
            add(new SkinIconButton((File)files.get(i)));
        add(new SkinIconButton(new ToggleWindowsAction(), "\u663E\u793A\u684C\u9762", AppUtils.loadImage("skin/taskbar/desktop.png")));
    }
}
