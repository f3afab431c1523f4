package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Every insert, removal or attribute change in the document makes the owner recalculate through
 * updateMinutesLine().
 */
final class DocumentUpdateListener2
implements DocumentListener
{
	private ControlPanel owner;
	
	DocumentUpdateListener2(ControlPanel c){
		this.owner = c;
	}
	
	@Override
	public final void insertUpdate(DocumentEvent documentEvent2)
	{
		owner.updateMinutesLine();
	}

	@Override
	public final void removeUpdate(DocumentEvent documentEvent2)
	{
		owner.updateMinutesLine();
	}

	@Override
	public final void changedUpdate(DocumentEvent documentEvent2)
	{
		owner.updateMinutesLine();
	}

}
