package unnamed;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * The images of a window's four border strips ("North", "West", "South", "East"). In the glass
 * style each strip shows the desktop and the windows behind it, blurred, with a tint blended over
 * it; in the plain style it is filled with the style colour. Bounds are kept in screen
 * coordinates, as OverlayPainter paints other windows' borders from them.
 */
public final class FrameBorderImages {

  private static final String[] SIDES = { "North", "West", "South", "East" };

  private UiComponent frame;

  private int top;

  private int left;

  private int right;

  private int bottom;

  private Map images = new HashMap();

  private Map blends = new HashMap();

  private Map bounds = new HashMap();

  public FrameBorderImages(UiComponent frame) {
    this.frame = frame;
  }

  public final void setInsets(int top, int left, int right, int bottom) {
    this.top = top;
    this.left = left;
    this.right = right;
    this.bottom = bottom;
  }

  public final void setNorthHeight(int height) {
    this.top = height;
  }

  public final BufferedImage getImage(String side) {
    return (BufferedImage) images.get(side);
  }

  public final BufferedImage getBlend(String side) {
    return (BufferedImage) blends.get(side);
  }

  public final Rectangle getBounds(String side) {
    return (Rectangle) bounds.get(side);
  }

  /**
   * Takes the strips again at the window's current place, size and state. A maximized window has
   * only its top strip.
   */
  public final void update() {
    images.clear();
    blends.clear();
    bounds.clear();
    if (!frame.isShowing()) return;
    Point p = frame.getLocationOnScreen();
    int w = frame.getWidth();
    int h = frame.getHeight();
    Rectangle[] r = {
        new Rectangle(p.x, p.y, w, top),
        new Rectangle(p.x, p.y + top, left, h - top - bottom),
        new Rectangle(p.x, p.y + h - bottom, w, bottom),
        new Rectangle(p.x + w - right, p.y + top, right, h - top - bottom) };
    int count = frame.isMaximum() ? 1 : SIDES.length;
    int style = frame.getDesktop().getPaintMode();
    for (int i = 0; i < count; i++) {
      if (r[i].width <= 0 || r[i].height <= 0) continue;
      bounds.put(SIDES[i], r[i]);
      images.put(SIDES[i], createImage(r[i], style));
      if (style == AppConfig2.guiStyleAlt) {
        blends.put(SIDES[i], createBlend(r[i], style));
      }
    }
  }

  private BufferedImage createImage(Rectangle r, int style) {
    BufferedImage img = new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = img.createGraphics();
    if (style == AppConfig2.guiStyleAlt) {
      OverlayPainter.getInstance().paintImage(g, r.x, r.y, r.width, r.height);
      OverlayPainter.getInstance().paintBorders(frame, g, r.x, r.y, r.width, r.height);
      OverlayPainter.getInstance().paintStack(frame, g, r.x, r.y, r.width, r.height);
      g.dispose();
      return ColorUtil.BLUR_FILTER.filter(img, null);
    }
    g.setColor(ColorUtil.getColor(style));
    g.fillRect(0, 0, r.width, r.height);
    g.dispose();
    return img;
  }

  private BufferedImage createBlend(Rectangle r, int style) {
    BufferedImage img = new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = img.createGraphics();
    float alpha = ColorUtil.getAlpha(style);
    if (!frame.isFrameActive()) alpha = alpha / 2;
    g.setComposite(AlphaComposite.SrcOver.derive(alpha));
    g.setColor(ColorUtil.getColor(style));
    g.fillRect(0, 0, r.width, r.height);
    g.dispose();
    return img;
  }
}
