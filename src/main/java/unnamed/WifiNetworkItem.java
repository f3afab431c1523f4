package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One row of the wireless list: the network's name and details, and a button that connects to it
 * or, when connected, disconnects from it.
 */
@SuppressWarnings("serial")
final class WifiNetworkItem extends JPanel {

    static int HEIGHT = 44;

    private WifiNetworkInfo network;
    private final JLabel nameLabel = new JLabel();
    private final JLabel detailLabel = new JLabel();
    private final JButton button = new JButton();

    WifiNetworkItem(WifiNetworkInfo network) {
        super(new BorderLayout(5, 0));
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(200, 200, 220)),
                BorderFactory.createEmptyBorder(2, 5, 2, 5)));
        setPreferredSize(new Dimension(100, HEIGHT));
        nameLabel.setFont(new Font("宋体", Font.BOLD, 12));
        detailLabel.setFont(new Font("宋体", 0, 12));
        button.setFont(new Font("宋体", 0, 12));
        button.setPreferredSize(new Dimension(80, 20));
        JPanel text = new JPanel(new BorderLayout());
        text.setOpaque(false);
        text.add(nameLabel, BorderLayout.NORTH);
        text.add(detailLabel, BorderLayout.SOUTH);
        add(text, BorderLayout.CENTER);
        JPanel east = new JPanel(new BorderLayout());
        east.setOpaque(false);
        east.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
        east.add(button, BorderLayout.CENTER);
        add(east, BorderLayout.EAST);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                WirelessDialog dialog = (WirelessDialog) AppUtils.findMainFrame(WifiNetworkItem.this);
                if (WifiNetworkItem.this.network.isConnected()) {
                    dialog.onDisconnecting(WifiNetworkItem.this.network);
                } else {
                    dialog.onConnecting(WifiNetworkItem.this.network);
                }
            }
        });
        updateNetwork(network);
    }

    final WifiNetworkInfo getNetwork() {
        return network;
    }

    /**
     * Shows the latest scan of the same network.
     */
    final void updateNetwork(WifiNetworkInfo info) {
        this.network = info;
        nameLabel.setText(info.getSsid() + (info.isConnected() ? "  (已连接)" : ""));
        detailLabel.setText((info.isEncryption() ? "启用安全的无线网络" : "不安全的无线网络")
                + (info.getRate() > 0 ? "  " + info.getRate() + " Mb/s" : ""));
        reset();
    }

    final void setActive(boolean flag) {
        button.setEnabled(flag);
    }

    /**
     * Shows the network's connection state again.
     */
    final void reset() {
        nameLabel.setText(network.getSsid() + (network.isConnected() ? "  (已连接)" : ""));
        button.setText(network.isConnected() ? "断开" : "连接");
    }
}
