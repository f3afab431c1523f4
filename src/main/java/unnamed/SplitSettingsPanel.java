/*
 * Settings view built on a split pane. A live-source list sits on the left and a card-based detail
 * panel on the right, with a close button at the bottom right. setText and setItem pass values
 * straight to the detail panel. closeParentFrame hides, disposes and save-and-exits the enclosing
 * MainFrame2.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public final class SplitSettingsPanel extends JPanel
{
    private JSplitPane splitPane;
    private LiveSourcePanel listPane;
    private CardPanel detailPanel;
    private JButton closeButton;

    public SplitSettingsPanel()
    {
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        closeButton = new JButton("关闭");
        setLayout(new BorderLayout());
        detailPanel = new CardPanel();
        // The detail panel is created first because the list panel's constructor takes it.
        listPane = new LiveSourcePanel(detailPanel);
        listPane.setPreferredSize(new Dimension(400, 300));
        splitPane.setLeftComponent(listPane);
        splitPane.setRightComponent(detailPanel);
        splitPane.setDividerSize(2);
        // The divider starts 140 pixels from the left, narrower than the list's preferred
        // 400-pixel width.
        splitPane.setDividerLocation(140);
        splitPane.setOneTouchExpandable(false);
        add(splitPane, "Center");
        JPanel panel;
        (panel = new JPanel(new FlowLayout(FlowLayout.RIGHT))).add(closeButton);
        closeButton.setPreferredSize(new Dimension(100, 25));
        add(panel, "South");
        closeButton.addActionListener(new ActionForwarder4(this));
    }

    public final void setText(String s)
    {
        detailPanel.showLiveItem(s);
    }

    public final void setItem(MediaSource f)
    {
        detailPanel.updateInfo(f);
    }

    public final int getSelectedIndex()
    {
        LiveSourcePanel mediasourcelistpanel;
        // Reads the selection straight from the list panel's sourceList.
        return (mediasourcelistpanel = listPane).sourceList.getSelectedIndex();
    }

    // closes the frame that contains the panel
    static void closeParentFrame(SplitSettingsPanel panel)
    {
        // The parent frame must be a MainFrame2, or the cast throws ClassCastException. The frame
        // is hidden and disposed before saveAndExit runs.
        MainFrame2 frame;
        (frame = (MainFrame2) AppConfig.getParentFrame(panel)).setVisible(false);
        frame.dispose();
        frame.saveAndExit();
    }
}
