package unnamed;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

/**
 * Colours, alphas, the rounded outline and the blur of the glass look. The style index is the
 * desktop's gui style: AppConfig2.guiStyleDefault (0) paints flat colours, guiStyleAlt (1) paints
 * the blurred desktop behind a component, tinted.
 */
public final class ColorUtil {

  /** blur applied to the copy of the desktop behind a glass component */
  public static final BoxBlurFilter BLUR_FILTER = new BoxBlurFilter(4, 4, 2);

  /** corner arc of the rounded outline */
  private static final int ARC = 10;

  /** flat colour of the plain style */
  private static final Color PLAIN = new Color(49, 106, 197);

  /** tint laid over the blurred desktop */
  private static final Color GLASS = new Color(16, 32, 64);

  private static final Color INACTIVE_GLASS = new Color(64, 72, 88);

  private ColorUtil() {
  }

  /**
   * @return a w by h rectangle with rounded corners, at the origin
   */
  public static Shape getShape(int w, int h) {
    return new RoundRectangle2D.Float(0, 0, w, h, ARC, ARC);
  }

  /**
   * @return the fill colour of the style
   */
  public static Color getColor(int style) {
    return style == AppConfig2.guiStyleAlt ? GLASS : PLAIN;
  }

  /**
   * @return the alpha of the style's fill: the plain style is opaque
   */
  public static float getAlpha(int style) {
    return style == AppConfig2.guiStyleAlt ? 0.4f : 1.0f;
  }

  /**
   * @return the alpha of a window's outline
   */
  public static float alpha(boolean active, int style) {
    if (style != AppConfig2.guiStyleAlt) return 1.0f;
    return active ? 0.8f : 0.5f;
  }

  /**
   * @return the colour of a window's outline
   */
  public static Color color(boolean active, int style) {
    if (style != AppConfig2.guiStyleAlt) return active ? PLAIN.darker() : PLAIN.brighter();
    return active ? GLASS : INACTIVE_GLASS;
  }

  /**
   * @return the colour of the light inner line of a window's outline
   */
  public static Color hairline(int style) {
    return style == AppConfig2.guiStyleAlt ? new Color(255, 255, 255, 120) : new Color(255, 255, 255, 200);
  }
}
