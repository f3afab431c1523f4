package unnamed;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * A desktop item that can be selected and dragged; the drag preview is drawn from buildImage.
 */
public interface SelectableComponent
{
    boolean isSelected();

    Rectangle getBounds();

    BufferedImage buildImage();
}
