/*
 * Paints a text line on a light blue background with a 100-pixel-wide progress bar at its right
 * edge.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

final class ProgressPanel extends JPanel
{

    private String label;
    private JProgressBar progressBar;

    public ProgressPanel(MainPanel owner)
    {
        label = "";
        progressBar = new JProgressBar();
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(3, 2, 3, 5));
        add(progressBar, "East");
        progressBar.setBorder(null);
        progressBar.setOpaque(false);
        progressBar.setPreferredSize(new Dimension(100, 20));
    }

    /**
     * i is the maximum and j the value; j of -1 hides the bar yet the maximum is still set, and
     * (200, 50) shows a quarter-full bar.
     */
    public final void setProgress(int i, int j)
    {
        if(j == -1)
            progressBar.setVisible(false);
        else
            progressBar.setVisible(true);
        progressBar.setMaximum(i);
        progressBar.setValue(j);
    }

    public final void setText(String s)
    {
        label = s;
        repaint();
    }

    /**
     * The transparent bar is painted over this fill as a child; label must not be null or
     * drawString fails.
     */
    public final void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        int i = getWidth();
        int j = getHeight();
        g.setColor(new Color(222, 234, 248));
        g.fillRect(0, 0, i, j);
        g.setColor(Color.black);
        g.drawString(label, 5, 18);
    }

}
