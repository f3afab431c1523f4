/*
 * On a checkbox change, clears the OptionPanel's changed flag, asks it to mute according to the
 * checkbox unless it is loading, and repaints it.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SelectionListener2 implements ItemListener
{
	private OptionPanel owner;

	SelectionListener2(OptionPanel owner)
	{
		this.owner = owner;
	}

	@Override
    public final void itemStateChanged(ItemEvent e)
	{
		owner.changed = false;
		if(!owner.loading)
			owner.requestMute(owner.checkBox.isSelected());
		owner.repaint();
	}
}
