package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JButton;

/**
 * Toggles the menu's full app list; the arrow and label follow menu.tree.isDirty().
 */
final class ShowAllButton
extends JButton
{
	boolean hovered = false;
	private Font buttonFont;
	final RoundedDialogPanel menu;
	
	public ShowAllButton(RoundedDialogPanel menu)
	{
		super();
		buttonFont = AppConfig2.getInstance().getFont("StartMenuBackButton");
		this.menu = menu;
		setOpaque(false);
		setHorizontalAlignment(LEFT);
		setHorizontalTextPosition(LEFT);
		setBorder(null);
		setPreferredSize(new Dimension(246, 42));
		addMouseListener(new HoverStateListener2(this));
		setFont(buttonFont);
	}
	
	@Override
	public final void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g.create();
		g2.setComposite(AlphaComposite.SrcOver);
		
		int width = getWidth();
		int height = getHeight();
		
		if (hovered)
		{
			// The gradient is not cyclic and ends at half the height, so the lower half is flat in
			// the second colour.
			g2.setPaint(new GradientPaint(0f, 0f, new Color(212, 232, 240, 255), 0f, height / 2, new Color(200, 200, 250, 250),false));
			g2.fillRoundRect(2, 2, width - 4, height - 4, 2, 2);
			g2.setColor(new Color(8, 108, 145, 255));
			// Two borders: a dark one on the outer edge and a white one a pixel inside it.
			g2.drawRoundRect(0, 0, width - 1, height - 1, 3, 3);
			g2.setColor(new Color(255, 255, 255, 255));
			g2.drawRoundRect(1, 1, width - 3, height - 3, 2, 2);
		}
		else
		{
			g2.setColor(new Color(255, 255, 255, 255));
			g2.fillRect(0, 0, width, height);
		}
		if (!menu.tree.isDirty())
		{
			g2.setColor(new Color(5, 5, 5, 250));
			// A 10 px tall triangle centred on height / 2 points right. The other branch mirrors
			// it to point left. The text baseline is 5 px below the centre.
			g2.fillPolygon(new int[] {6, 11, 6}, new int[] {height / 2 - 5, height / 2, height / 2 + 5}, 3);
			g2.drawString("显示所有", 36, height / 2 + 5);
		}
		else
		{
			g2.setColor(new Color(5, 5, 5, 250));
			g2.fillPolygon(new int[] {11, 6, 11}, new int[] {height / 2 - 5, height / 2, height / 2 + 5}, 3);
			g2.drawString("返  回", 36, height / 2 + 5);
		}
	}

}
