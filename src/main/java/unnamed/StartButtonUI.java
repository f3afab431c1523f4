package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * The StartButtonUI controls the look of a {@link AboutButton}.
 */
final public class StartButtonUI
extends BasicButtonUI
{
	/**
	 * Rebuilt from normalImage on every paint, so it only keeps the latest shadow.
	 */
	private BufferedImage cachedImage = null;
	
	private BufferedImage normalImage = null;
	private BufferedImage rollImage = null;
	private int            borderSize = 2;
	private float          alpha      = 0.2f;
	private static Font    font       = AppConfig2.getInstance().getFont("StarButtonUI");
	
	public StartButtonUI()
	{
		int w = AppConfig2.getInstance().getInt(AppConfig2.startButtonWKey);
		int h = AppConfig2.getInstance().getInt(AppConfig2.startButtonHKey);
		normalImage = ImageUtils.toBufferedImage(AppUtils.scaleIcon(AppUtils.loadImage("skin/taskbar/startbtn.png"), w, h));
		rollImage = ImageUtils.toBufferedImage(AppUtils.scaleIcon(AppUtils.loadImage("skin/taskbar/startbtnroll.png"), w, h));
	}

	@Override
	public final void paint(Graphics g, JComponent c)
	{
		Graphics2D g2 = (Graphics2D)g;
		int width = c.getWidth();
		int height = c.getHeight();
		
		// Fills the whole component with a colour of alpha 1 out of 255 before any image is drawn.
		g2.setColor(new Color(1, 1, 1, 1));
		g2.fillRect(0, 0, width, height);
		g2.setFont(font);
		
		// With the default borderSize of 2 the shadow filter gets 2 / 2 = 1.
		cachedImage = (new ShadowFilter(borderSize / 2, 1.0f, Color.BLACK)).createShadow(normalImage);
		
		Composite compo = g2.getComposite();
		// The shadow is drawn at 20% opacity, then the saved composite is restored so the icons
		// below are not faded too.
		g2.setComposite(AlphaComposite.SrcOver.derive(alpha));
		g2.drawImage(cachedImage, 2, 1, null);
		g2.setComposite(compo);
		
		// c must be an AboutButton or this cast throws; the dimmed icon is used while the owner is
		// visible.
		if (!((AboutButton)c).isOwnerVisible())
		{
			ImageUtils.toImageIcon(normalImage).paintIcon(c, g2, 2, 1);
			g2.setColor(Color.black);
		}
		else
		{
			ImageUtils.toDimmedImageIcon(normalImage).paintIcon(c, g2, 2, 1);
			g2.setColor(Color.black);
		}
		
		// The rollover image is drawn on a separate copy, which is disposed at the end.
		Graphics2D g3 = ( Graphics2D ) g.create();
		 		
		g3.setComposite(AlphaComposite.SrcOver);

		if (((AboutButton)c).isHovered() && !((AboutButton)c).isOwnerVisible())
		{
			g3.drawImage(rollImage, 2, 1, null);
		}
		
		g3.dispose();
	}

}
