/*
 * One editable playlist entry with a red index number, delete, up and down buttons, and labelled
 * fields for type, name, description, image, detail and a wrapping play text area. The layout is
 * absolute, so every component carries fixed bounds. The buttons hand this panel to their
 * listeners. The static helpers walk up the container chain to the owning PlaylistPanel to remove
 * the entry or call its reveal methods.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

public final class IptvEditPanel extends JPanel {
    JTextField nameField = new JTextField("");
    JTextField imageField = new JTextField("");
    JTextField detailField = new JTextField("");
    JTextArea playArea = new JTextArea("");
    JTextField typeField = new JTextField("");
    JTextField descField = new JTextField("");
    private JButton deleteButton = new JButton(AppConfig.getResource("cms.iptv.scp.del"));
    /**
     * The constructor replaces this label with the index label before adding it, so this text is
     * never displayed.
     */
    JLabel typeLabel = new JLabel(AppConfig.getResource("cms.iptv.scp.type"));
    private JButton upButton = new JButton(AppConfig.getResource("cms.iptv.scp.up"));
    private JButton downButton = new JButton(AppConfig.getResource("cms.iptv.scp.down"));

    public IptvEditPanel(final int index) {
        // With a null layout nothing is sized automatically, and a component without setBounds
        // stays zero-sized and invisible.
        setLayout(null);
        // Shows the index passed in as plain text, for example 3 shows as "3", in red at the top
        // left.
        this.typeLabel = new JLabel("" + index);
        this.add(this.typeLabel);
        this.typeLabel.setBounds(10, 10, 60, 25);
        this.typeLabel.setForeground(Color.red);

        this.add(this.deleteButton);
        this.deleteButton.setBounds(70, 10, 100, 25);
        this.deleteButton.addActionListener(new DeleteActionListener(this));

        this.add(this.upButton);
        this.upButton.setBounds(180, 10, 100, 25);
        this.upButton.addActionListener(new FirstActionListener(this));

        this.add(this.downButton);
        this.downButton.setBounds(290, 10, 100, 25);
        this.downButton.addActionListener(new SecondActionListener(this));


        final JLabel typelb = new JLabel(AppConfig.getResource("cms.iptv.scp.type"));
        this.add(typelb);
        // Rows step down 30 pixels from y 40 to y 190. Labels sit at x 15 and are 60 wide, and
        // inputs sit at x 70 and are 500 wide.
        typelb.setBounds(15, 40, 60, 25);

        this.add(this.typeField);
        this.typeField.setBounds(70, 40, 500, 25);

        final JLabel namelb = new JLabel(AppConfig.getResource("cms.iptv.scp.name"));
        this.add(namelb);
        namelb.setBounds(15, 70, 60, 25);
        this.add(this.nameField);
        this.nameField.setBounds(70, 70, 500, 25);

        final JLabel desclb = new JLabel(AppConfig.getResource("cms.iptv.scp.desc"));
        this.add(desclb);
        desclb.setBounds(15, 100, 60, 25);
        this.add(this.descField);
        this.descField.setBounds(70, 100, 500, 25);

        final JLabel imagelb = new JLabel(AppConfig.getResource("cms.iptv.scp.image"));
        this.add(imagelb);
        imagelb.setBounds(15, 130, 60, 25);
        this.add(this.imageField);
        this.imageField.setBounds(70, 130, 500, 25);

        final JLabel detaillb = new JLabel(AppConfig.getResource("cms.iptv.scp.detail"));
        this.add(detaillb);
        detaillb.setBounds(15, 160, 60, 25);
        this.add(this.detailField);
        this.detailField.setBounds(70, 160, 500, 25);

        final JLabel playlb = new JLabel(AppConfig.getResource("cms.iptv.scp.play"));
        this.add(playlb);
        playlb.setBounds(15, 190, 60, 25);
        final JScrollPane playScroll = new JScrollPane(this.playArea);
        this.add(playScroll);
        // Word wrap together with a hidden horizontal bar keeps long play text wrapping inside the
        // 500-pixel width. The 85-pixel-high pane then scrolls only vertically.
        this.playArea.setLineWrap(true);
        this.playArea.setWrapStyleWord(true);

        playScroll.setBounds(70,190, 500,85);

        playScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // A null layout gives the enclosing layout no useful preferred size, so one is set
        // explicitly.
        setPreferredSize(new Dimension(500, 290));
    }

    public final void setTypeText(final String text) {
        this.typeField.setText(text);
    }

    public final void setNameText(final String text) {
        this.nameField.setText(text);
    }

    public final void setDescText(final String text) {
        this.descField.setText(text);
    }

    public final void setImageText(final String text) {
        this.imageField.setText(text);
    }

    public final void setDetailText(final String text) {
        this.detailField.setText(text);
    }

    public final void setPlayText(final String text) {
        this.playArea.setText(text);
    }

    // The owning list panel sits four container levels above an entry panel.
    static void removePanel(final IptvEditPanel panel) {
        ((PlaylistPanel) panel.getParent().getParent().getParent().getParent()).removeItem(panel);
    }

    /**
     * Relies on the same four-level nesting as removePanel. A detached panel hits a null parent,
     * and a different nesting fails the cast.
     */
    static void movePanelUp(final IptvEditPanel panel) {
        ((PlaylistPanel) panel.getParent().getParent().getParent().getParent()).revealItem(panel);
    }

    /**
     * Uses the same lookup as movePanelUp but calls revealItemEnd on the owning PlaylistPanel.
     */
    static void movePanelDown(final IptvEditPanel panel) {
        ((PlaylistPanel) panel.getParent().getParent().getParent().getParent()).revealItemEnd(panel);
    }
}
