package unnamed;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JPanel;

/**
 * Content of the taskbar strip: start button and quick launch on the left, the window buttons in
 * the middle, the tray on the right, over the glass background of GradientPanelUI.
 */
final class MainPanel2 extends JPanel
{
    ContentContainer centerPanel;
    private TaskBarPanel leftPanel;

    MainPanel2()
    {
        super(new BorderLayout());
        setUI(new GradientPanelUI());
        leftPanel = new TaskBarPanel();
        centerPanel = new ContentContainer();
        add(leftPanel, BorderLayout.WEST);
        add(centerPanel, BorderLayout.CENTER);
        add(TrayIconManager.getInstance().getTrayPanel(), BorderLayout.EAST);
    }

    /**
     * The start menu the start button opens.
     */
    final void setWindow(Window window)
    {
        leftPanel.startButton.attachToWindow(window);
    }

    final TaskBarPanel getLeftPanel()
    {
        return leftPanel;
    }
}
