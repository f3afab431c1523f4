package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionChangeListener2 implements ListSelectionListener
{

    @Override
    public final void valueChanged(ListSelectionEvent listselectionevent)
    {
        panel.updatePathFromSelection();
    }

    SelectionChangeListener2(FindVideoPanel findvideopanel)
    {
        panel = findvideopanel;
    }

    private FindVideoPanel panel;
}
