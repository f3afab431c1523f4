package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DocumentUpdateListener implements DocumentListener {
	
	private ServerConfigPanel owner;
	
	DocumentUpdateListener( ServerConfigPanel owner ) { this.owner = owner; }
	
	@Override
	public final void insertUpdate( DocumentEvent e ) { owner.updateButtons(); }
	
	@Override
	public final void removeUpdate( DocumentEvent e ) { owner.updateButtons(); }
	
	@Override
	public final void changedUpdate( DocumentEvent e ) { owner.updateButtons(); }

}
