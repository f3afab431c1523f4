package unnamed;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class RoundedDialogPanel extends JPanel
{

    public RoundedDialogPanel()
    {
        showAllButton = new ShowAllButton(this);
        setLayout(new BorderLayout());
        tree = new ProgramTree();
        scrollPane = new JScrollPane(tree);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setViewportView(tree);
        scrollPane.setBorder(null);
        add(scrollPane, "Center");
        JPanel panel;
        (panel = new SeparatorPanel(this)).setLayout(new BorderLayout());
        panel.add(showAllButton, "Center");
        add(panel, "South");
        panel.setPreferredSize(new Dimension(0, 36));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        panel.setBackground(Color.white);
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        return;
    }

    protected final void addItem(EntryInfo entryinfo)
    {
        tree.removeEntry(entryinfo);
    }

    protected final void addItemWithName(String s, EntryInfo entryinfo)
    {
        tree.addEntry(s, entryinfo);
    }

    protected final void clearItems()
    {
        tree.resetState();
    }

    @Override
    public final void paintComponent(Graphics g)
    {
        int width = getWidth();
        int height = getHeight();
        Graphics2D g2 = (Graphics2D) g;
        Composite composite = g2.getComposite();
        g2.setComposite(AlphaComposite.SrcOver);
        AlphaComposite alpha = AlphaComposite.SrcOver.derive(0.8F);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        RoundRectangle2D.Double radius = new RoundRectangle2D.Double(0, 0, width, height, 5.0D, 5.0D);
        g2.setClip(radius);
        g2.setColor(Color.white);
        g2.fillRoundRect(1, 1, width - 3, height - 3, 8, 8);
        g2.setComposite(alpha);
        g2.setColor(Color.white);
        g2.drawRoundRect(0, 0, width - 1, height - 1, 8, 8);
        g2.setColor(new Color(10, 10, 10, 200));
        g2.drawRoundRect(1, 1, width - 3, height - 3, 8, 8);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g2.setComposite(composite);
    }

    ProgramTree tree;
    private JScrollPane scrollPane;
    private JButton showAllButton;
}
