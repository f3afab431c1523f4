package unnamed;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeListener3
  extends ComponentAdapter
{
  private WindowPanel owner;
  
  ResizeListener3(WindowPanel owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void componentResized(ComponentEvent e) {
    if (owner.listener == null) return;
    Dimension dim = owner.getSize();
    owner.listener.resize(owner.source, dim.width, dim.height);
  }
}
