package unnamed;

import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JWindow;

public final class OverlayWindow
  extends JWindow
{
  private int center = ShadowRenderer.baseShadowSize;
  private int borderX = 1;
  private int borderY = 1;
  private int leftInset = center - borderX;
  private int topInset = center - borderY;
  private int rightInset = center + borderX;
  private int bottomInset = center + borderY;
  
  private int layer;
  UiComponent owner;
  private PaintPanel panel;
  Rectangle region;
  Image image;
  
  public OverlayWindow(UiComponent creator)
  {
    super(AppContext.getInstance());
    owner = creator;
    panel = new PaintPanel(this);
    panel.setOpaque(false);
    panel.addMouseListener(new OwnerRaiseMouseAdapter(this));
    setContentPane(panel);
    AppSettings2.getInstance().makeWindowTransparent(this);
  }
  

  public final void repaintPanel()
  {
    panel.repaint();
  }
  
  @Override
  public final void setBounds(int x, int y, int width, int height) {
    x -= leftInset;
    y -= topInset;
    width += leftInset + rightInset;
    height = height + topInset + bottomInset;
    Rectangle oldBounds = getBounds();
    if ((oldBounds.x != x) || (oldBounds.y != y) || (oldBounds.width != width) || (oldBounds.height != height))
    {
      super.setBounds(x, y, width, height);
    }
  }
  
  @Override
  public final void addNotify() {
    super.addNotify();
    layer = AppSettings2.getInstance().getWindowHandle(this);
    owner.setLayer(layer);
  }
  
  public final Insets computeInsets() {
    if (owner.isMaximum()) return new Insets(0, 0, 0, 0);
    return new Insets(topInset, leftInset, bottomInset, rightInset);
  }
  
  public final void setSnapshot(Image img, Rectangle rectangle) {
    region = rectangle;
    image = img;
    repaint();
  }
}
