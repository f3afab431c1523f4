package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The 刷新网络列表 button of the wireless list.
 */
final class RefreshActionListener implements ActionListener {

    private final WifiListPanel panel;

    RefreshActionListener(WifiListPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        WifiListPanel.requestRefresh(panel);
    }
}
