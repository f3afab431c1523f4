package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A quick-launch button fires when the left button is released over it.
 */
final class ButtonMouseListener extends MouseAdapter
{
    private SkinIconButton button;

    ButtonMouseListener(SkinIconButton button)
    {
        this.button = button;
    }

    public final void mouseReleased(MouseEvent e)
    {
        if(SwingUtilities.isLeftMouseButton(e))
            SkinIconButton.fireIfInside(button, e.getPoint());
    }
}
