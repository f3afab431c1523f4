package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Modal editor of one distribution destination (a ServerInfoPanel). OK keeps the address only if
 * it validates; cancel, close and Esc leave it unconfirmed.
 */
public final class DestinationDialog extends JDialog {
    private ServerInfoPanel infoPanel = new ServerInfoPanel();
    private boolean confirmed = false;
    private ServerAddress address;

    public DestinationDialog(JFrame owner, String title, boolean modal) {
        super(owner, title, modal);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(this.infoPanel, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton okButton = new JButton("确定");
        JButton cancelButton = new JButton("取消");
        buttons.add(okButton);
        buttons.add(cancelButton);
        this.getContentPane().add(buttons, BorderLayout.SOUTH);
        okButton.addActionListener(new DelegatingResetListener(this));
        cancelButton.addActionListener(new DelegatingListener(this));
        this.getRootPane().setDefaultButton(okButton);
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
        this.getRootPane().getActionMap().put("cancel", new DelegatingAction2(this));
        this.setSize(410, 260);
    }

    public final boolean isConfirmed() {
        return this.confirmed;
    }

    public final ServerAddress getAddress() {
        return this.address;
    }

    public final void setAddress(ServerAddress address) {
        this.address = address;
        this.infoPanel.fillFields(address);
    }

    // cancel
    static void cancel(DestinationDialog dialog) {
        dialog.confirmed = false;
        dialog.dispose();
    }

    // OK
    static void confirm(DestinationDialog dialog) {
        if (!dialog.infoPanel.validateInput()) {
            return;
        }
        dialog.address = dialog.infoPanel.buildInfo();
        dialog.confirmed = true;
        dialog.dispose();
    }
}
