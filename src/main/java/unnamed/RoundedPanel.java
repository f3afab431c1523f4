/*
 * Start-menu container that paints a rounded translucent background behind two absolutely placed
 * panels, a RoundedDialogPanel on the left and a MenuPanel on the right, sized from AppConfig2
 * start-menu keys. The three data methods all forward to the left panel. paintComponent builds a
 * background image, either the OverlayPainter output at the panel's screen position blurred for
 * the alternate style or a flat style colour, clips it to the rounded shape, then layers outlines
 * and a style-coloured fill.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public final class RoundedPanel extends JPanel {
  private int headerWidth = AppConfig2.getInstance().getInt(AppConfig2.startMenuLeftWKey);
  
  /**
   * Left panel sits at y 8 and leaves 10 pixels below; e.g. menu height 500 gives 482.
   */
  private int headerHeight = AppConfig2.getInstance().getInt(AppConfig2.startMenuHKey) - 8 - 10;
  
  private int bodyWidth = AppConfig2.getInstance().getInt(AppConfig2.startMenuRightWKey);
  
  /**
   * Right panel starts at y 5, so subtracting 10 leaves 5 pixels at top and bottom.
   */
  private int bodyHeight = AppConfig2.getInstance().getInt(AppConfig2.startMenuHKey) - 10;
  
  private RoundedDialogPanel headerPanel;
  
  private MenuPanel bodyPanel;
  
  public RoundedPanel() {
    setLayout(null);
    this.headerPanel = new RoundedDialogPanel();
    add(this.headerPanel);
    this.headerPanel.setBounds(7, 8, this.headerWidth, this.headerHeight);
    this.bodyPanel = new MenuPanel();
    add(this.bodyPanel);
    setOpaque(false);
    // The right panel begins 5 pixels after the left one; e.g. left width 200 puts it at x 212.
    this.bodyPanel.setBounds(7 + this.headerWidth + 5, 5, this.bodyWidth, this.bodyHeight);
  }
  
  
  
  
  
  
  
  
  
  
  protected final void setHeaderData(EntryInfo headerMenuNode) {this.headerPanel.addItem(headerMenuNode);}
  
  /**
   * Forwards to the left panel's addItemWithName, like the other data setters.
   */
  protected final void setBodyData(String headerName, EntryInfo bodyMenuNode) {this.headerPanel.addItemWithName(headerName, bodyMenuNode);
  }
  
  protected final void clearBody() {this.headerPanel.clearItems();
  }
  
  @Override
  public final void paintComponent(Graphics g) {
    super.paintComponent(g);
    int w = getWidth();
    int h = getHeight();
    BufferedImage bgImage = DesktopPaletteManager.createArgbImage(w, h);
    int tabStyle = AppSettings2.getInstance().getTabIndex();
    if (tabStyle == AppConfig2.guiStyleAlt) {
      Graphics2D gtemp = bgImage.createGraphics();
      Point llHandspring = new Point();
      SwingUtilities.convertPointToScreen(llHandspring, this);
      OverlayPainter.getInstance().paintImage(gtemp, llHandspring.x, llHandspring.y, w, h);
      OverlayPainter.getInstance().paintBorders(null, gtemp, llHandspring.x, llHandspring.y, w, h);
      OverlayPainter.getInstance().paintStack(null, gtemp, llHandspring.x, llHandspring.y, w, h);
      gtemp.dispose();
      bgImage = ColorUtil.BLUR_FILTER.filter(bgImage, null);
    } else {
      
      Graphics2D gtemp = bgImage.createGraphics();
      gtemp.setColor(ColorUtil.getColor(tabStyle));
      gtemp.fillRect(0, 0, w, h);
      gtemp.dispose();
    } 
    Graphics2D g2d = (Graphics2D)g;
    Composite orig = g2d.getComposite();
    // Src writes the white shape at full alpha, so the following SrcAtop draw keeps the background
    // image only inside the rounded shape.
    g2d.setComposite(AlphaComposite.Src);
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    Shape p2 = ColorUtil.getShape(w, h);
    g2d.setColor(Color.white);
    g2d.fill(p2);
    g2d.setComposite(AlphaComposite.SrcAtop);
    g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    g2d.drawImage(bgImage, 0, 0, null);
    // Outline shapes shrink and shift to stay inside the bounds: black at 60% opacity on the edge,
    // white at 40% one pixel inside.
    g2d.setComposite(AlphaComposite.SrcOver.derive(0.6F));
    g2d.setColor(Color.black);
    Shape p = ColorUtil.getShape(w - 1, h - 1);
    g2d.draw(p);
    g2d.setComposite(AlphaComposite.SrcOver.derive(0.4F));
    g2d.setColor(Color.WHITE);
    Shape p0 = ColorUtil.getShape(w - 3, h - 3);
    g2d.translate(1, 1);
    g2d.draw(p0);
    g2d.translate(-1, -1);
    // The style colour is filled 2 pixels inside at the style's own alpha, then antialiasing and
    // the original composite are restored.
    g2d.setComposite(AlphaComposite.SrcOver.derive(ColorUtil.getAlpha(tabStyle)));
    g2d.setColor(ColorUtil.getColor(tabStyle));
    Shape p1 = ColorUtil.getShape(w - 4, h - 4);
    g2d.translate(2, 2);
    g2d.fill(p1);
    g2d.translate(-2, -2);
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    g2d.setComposite(orig);
  }
}
