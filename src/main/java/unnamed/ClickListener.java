package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class
ClickListener
extends MouseAdapter
{
    private DayLabel owner;

    ClickListener(DayLabel c)
    {
        owner = c;
    }

    @Override
    public final
    void mouseClicked(MouseEvent event)
    {
        if ( SwingUtilities.isRightMouseButton(event) )
        {
            return;
        }

        DayLabel.selectDay(owner);
    }
}
