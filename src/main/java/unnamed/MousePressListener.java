/*
 * Forwards mouse presses on an OptionPanel to its moveKnob method, except right-button presses,
 * which are ignored.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class MousePressListener extends MouseAdapter
{
	private OptionPanel owner;

	MousePressListener(OptionPanel owner)
	{
		this.owner = owner;
	}

	@Override
    public final void mousePressed(MouseEvent e)
	{
		if(SwingUtilities.isRightMouseButton(e))
			return;
		else
		{
			owner.moveKnob(e);
			return;
		}
	}
}
