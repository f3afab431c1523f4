/*
 * One action shared by the IP and DNS buttons of an IpSettingsPanel, which picks its effect by
 * event source. Events from any other source have no effect.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ToggleButtonAction extends AbstractAction {
    private IpSettingsPanel owner;

    ToggleButtonAction(final IpSettingsPanel ownerPath) {
        super();
        this.owner = ownerPath;
    }

    public final void actionPerformed(final ActionEvent e) {
        // Automatic IP sets the IP fields to automatic and re-enables the automatic DNS and static
        // IP buttons.
        if (e.getSource() == this.owner.autoIpButton) {
            NetworkConfigPanel.setManual(this.owner.ipPanel, false,
                                                                  this.owner.autoIpButton);
            this.owner.autoDnsButton.setEnabled(true);
            this.owner.staticIpButton.setEnabled(true);
        }
        else if (e.getSource() == this.owner.staticIpButton) {
            // Static IP turns the IP fields manual and disables the automatic DNS button, so DNS
            // can't be set back to automatic while the address is static.
            NetworkConfigPanel.setManual(this.owner.ipPanel, true, this.owner.staticIpButton);
            this.owner.autoDnsButton.setEnabled(false);
        }
        else if (e.getSource() == this.owner.autoDnsButton) {
            DnsConfigPanel.setManual(this.owner.dnsPanel, false,
                                                                this.owner.autoDnsButton);
            this.owner.staticDnsButton.setEnabled(true);
        }
        else if (e.getSource() == this.owner.staticDnsButton) {
            DnsConfigPanel.setManual(this.owner.dnsPanel, true, this.owner.autoDnsButton);
        }
    }
}
