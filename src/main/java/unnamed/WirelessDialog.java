/*
 * Frame for choosing and configuring a wireless network: a tab pane holds the network list and the
 * IP settings panel, and a status bar shows a message label and a close button. Connect and
 * disconnect requests collect the current settings, hand them to the PlayerEventListener, lock the
 * list and show a progress message; the matching result method unlocks the list, updates the
 * network's connected flag on success and resets the list items. Searches follow the same pattern
 * through refreshNetworks and setWirelessItems.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public final class WirelessDialog extends BaseFrame implements WifiController {
  
  private WifiListPanel wirelessList;
  
  private IpSettingsPanel networkSettings;

  private JButton closeButton;
  
  private PlayerEventListener listener;
  
  private JLabel statusLabel = new JLabel();

  public WirelessDialog(PlayerEventListener listener) {
    super("无线网络", false);
    this.listener = listener;
    wirelessList = new WifiListPanel();
    networkSettings = new IpSettingsPanel();

    JTabbedPane pane = new JTabbedPane();
    pane.add("选择无线网络", wirelessList);
    pane.add("网络设置",networkSettings);
    pane.setFont(new Font("宋体", 0, 12));
    JPanel container = new JPanel(new BorderLayout());
    container.add(pane, BorderLayout.CENTER);
    JPanel status = new JPanel(new BorderLayout());
    status.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));

    status.add(statusLabel, BorderLayout.CENTER);
    closeButton = new JButton("关闭");
    closeButton.setFont(new Font("宋体", 0, 12));
    status.add(closeButton, BorderLayout.EAST);
    closeButton.setPreferredSize(new Dimension(60, 20));
    container.add(status, BorderLayout.SOUTH);

    // Width 0 is harmless because BorderLayout stretches SOUTH across the container; only the 30
    // px height is used.
    status.setPreferredSize(new Dimension(0, 30));
    getContentPane().add(container, BorderLayout.CENTER);

    closeButton.addActionListener(new CloseButtonListener(this));
    
    setResizable(false);
  }

  public final void setWirelessItems(WifiNetworkInfo[] networks) {
    wirelessList.updateNetworks(networks);
    // Clears the searching message set by refreshNetworks once the new list arrives.
    statusLabel.setText("");
    wirelessList.revalidate();
  }

  @Override
  public final void closeWindow() {
    // Hides rather than disposes, so the same dialog can be shown again.
    setVisible(false);
    setHovered(false);
  }
  
  protected final void onConnecting(WifiNetworkInfo network) {
    NetworkSettings info = networkSettings.collectSettings();
    // The listener receives the chosen network with the settings currently entered; the list stays
    // disabled until onConnectResult.
    listener.onItemUpdated(network, info);
    wirelessList.setItemsEnabled(false);
    statusLabel.setText("正在连接 " + network.getSsid());
  }

  protected final void onDisconnecting(WifiNetworkInfo nw) {
    NetworkSettings settings = networkSettings.collectSettings();
    wirelessList.setItemsEnabled(false);
    statusLabel.setText("正在断开连接 " + nw.getSsid());
    // Unlike onConnecting, the listener is called last, after the list is disabled and the status
    // text set.
    listener.onItemRemoved(nw, settings);
  }

  @Override
  public final void refreshNetworks() {
    statusLabel.setText("正在搜索无线网络...");
    listener.refreshNetworks();
  }

  protected final void onCancel() {
    listener.onPlaybackStopped();
  }

  protected final void onDisconnectResult(WifiNetworkInfo nw, boolean b) {
    wirelessList.setItemsEnabled(true);
    if(b) {
      statusLabel.setText( nw.getSsid() + "已断开!");
      // Only a successful disconnect clears the connected flag; either way the list is re-enabled
      // and its items reset.
      nw.setConnected(false);
    } else {
      statusLabel.setText(nw.getSsid() + "不能断开!");
    }
    wirelessList.resetItems();
  }

  protected final void onConnectResult(WifiNetworkInfo nw, boolean b) {
    wirelessList.setItemsEnabled(true);
    if(b) {
      statusLabel.setText(nw.getSsid() + "已连接!");
      nw.setConnected(true);
    } else {
      statusLabel.setText(nw.getSsid() + "不能连接!");
    }
    wirelessList.resetItems();
  }

  @Override
  public final int getViewCount() {
    return 0;
  }
  
  @Override
  public final Rectangle getViewBounds() {
    return null;
  }

  @Override
  public final boolean isResizableView() {
    return true;
  }

  @Override
  public final void onPageChanged(int index) {
  }
  
}
