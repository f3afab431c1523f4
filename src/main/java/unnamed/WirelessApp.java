package unnamed;

import javax.swing.SwingUtilities;

/**
 * The wireless network app: shows the wireless dialog and does its scans, connects and
 * disconnects on a worker thread through the platform (AppSettings2), answering the dialog on
 * the Swing thread.
 */
public final class WirelessApp extends BaseElement implements PlayerEventListener {

    private WirelessDialog dialog;

    public WirelessApp() {
        setName("无线网络");
        setLevel(0);
        setEnabled(true);
    }

    @Override
    public final void execute() {
        if (dialog == null) {
            dialog = new WirelessDialog(this);
            dialog.setSize(430, 300);
            AppUtils.centerWindow(dialog);
        }
        dialog.setVisible(true);
        refreshNetworks();
    }

    @Override
    public final void onStart() {
        if (dialog != null) {
            dialog.setVisible(true);
            dialog.toFront();
        }
    }

    @Override
    public final void refreshNetworks() {
        new Thread("wifi-scan") {
            public void run() {
                String dev = AppSettings2.getInstance().getInterfaceName();
                // no wireless card: no networks
                final WifiNetworkInfo[] networks = dev == null ? null : AppSettings2.getInstance().getNetworks(dev);
                String current = dev == null ? null : AppSettings2.getInstance().getSsid(dev);
                if (networks != null && current != null) {
                    for (int i = 0; i < networks.length; i++) {
                        if (current.equals(networks[i].getSsid())) {
                            networks[i].setConnected(true);
                        }
                    }
                }
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        dialog.setWirelessItems(networks == null || networks.length == 0 ? null : networks);
                    }
                });
            }
        }.start();
    }

    @Override
    public final void onItemUpdated(final WifiNetworkInfo network, final NetworkSettings settings) {
        new Thread("wifi-connect") {
            public void run() {
                String dev = AppSettings2.getInstance().getInterfaceName();
                final boolean ok = AppSettings2.getInstance().connect(dev, network, settings);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        dialog.onConnectResult(network, ok);
                    }
                });
            }
        }.start();
    }

    @Override
    public final void onItemRemoved(final WifiNetworkInfo network, final NetworkSettings settings) {
        new Thread("wifi-disconnect") {
            public void run() {
                String dev = AppSettings2.getInstance().getInterfaceName();
                final boolean ok = AppSettings2.getInstance().disconnect(dev, network, settings);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        dialog.onDisconnectResult(network, ok);
                    }
                });
            }
        }.start();
    }

    @Override
    public final void onPlaybackStopped() {
    }
}
