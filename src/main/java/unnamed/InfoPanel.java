package unnamed;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Info bar of the test player: one label each for the play state, completion, speed, time left,
 * sources and the position/duration ratio. The status updaters set their texts.
 */
public final class InfoPanel extends JPanel {
    JLabel nameLabel = new JLabel();
    JLabel sizeLabel = new JLabel();
    JLabel valueLabel = new JLabel();
    JLabel statusLabel = new JLabel();
    JLabel extraLabel = new JLabel();
    JLabel titleLabel = new JLabel();

    public InfoPanel() {
        super(new FlowLayout(FlowLayout.LEFT, 8, 2));
        this.add(this.nameLabel);
        this.add(this.titleLabel);
        this.add(this.sizeLabel);
        this.add(this.valueLabel);
        this.add(this.statusLabel);
        this.add(this.extraLabel);
    }
}
