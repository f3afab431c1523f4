package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * The 详细信息 button of the update dialog: tells the version that was found.
 */
final class DetailAction implements ActionListener {

    private final UpdateDialog dialog;

    DetailAction(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JOptionPane.showMessageDialog(dialog, AppConfig.getResource("ui.usd.find0") + " " + dialog.version,
                dialog.getTitle(), JOptionPane.INFORMATION_MESSAGE);
    }
}
