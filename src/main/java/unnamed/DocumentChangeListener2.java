/*
 * Clears the owning playlist editor's status and then recomputes its start time on every kind of
 * document edit: insert, remove or attribute change.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Updates the owner whenever the document changes.
 */
final class DocumentChangeListener2 implements DocumentListener {

	private PlaylistEditorPanel owner;

	DocumentChangeListener2(PlaylistEditorPanel player) {

		this.owner = player;
	}

	@Override
	public final void insertUpdate(final DocumentEvent e) {

		PlaylistEditorPanel.clearStatus(this.owner);
		this.owner.updateStartTime();
	}

	@Override
	public final void removeUpdate(final DocumentEvent e) {

		PlaylistEditorPanel.clearStatus(this.owner);
		this.owner.updateStartTime();
	}

	@Override
	public final void changedUpdate(final DocumentEvent e) {

		PlaylistEditorPanel.clearStatus(this.owner);
		this.owner.updateStartTime();
	}
}
