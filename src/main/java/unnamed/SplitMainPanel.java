/*
 * Places a TaskPanel and a DesktopSettings panel side by side in a split pane, both built from one
 * ItemRegistry. refresh reaches only the settings side.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

public final class SplitMainPanel extends JPanel {
    private JSplitPane splitPane = new JSplitPane(1);
    private TaskPanel leftPanel;
    private DesktopSettings rightPanel;

    public SplitMainPanel(final ItemRegistry rs) {
        setLayout(new BorderLayout());
        // The settings panel is built first because the task panel takes it in its constructor.
        // setTaskPanel then links it back, so each panel holds the other.
        this.rightPanel = new DesktopSettings(rs);
        this.leftPanel = new TaskPanel(this.rightPanel, rs);
        this.leftPanel.setPreferredSize(new Dimension(400, 300));
        this.splitPane.setLeftComponent(this.leftPanel);
        this.splitPane.setRightComponent(this.rightPanel);
        this.splitPane.setDividerSize(2);
        this.splitPane.setDividerLocation(200);
        this.splitPane.setOneTouchExpandable(false);
        this.rightPanel.setTaskPanel(this.leftPanel);

        add(this.splitPane, "Center");
    }

    protected final void refresh() {
        this.rightPanel.refresh();
    }
}
