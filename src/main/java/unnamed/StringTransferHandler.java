package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * A TransferHandler that can be used for Drag and Drop operations that use the String DataFlavor.
 */
abstract class StringTransferHandler extends TransferHandler {
	/** Create a handler bound to a ResultTable instance. */
	StringTransferHandler (@SuppressWarnings("unused") final ResultTable myResultTable) {
    // The ResultTable argument is not kept.
    super();  // NOPMD
	}

	/**
	 * Perform the actual import.  This method will only be called if the data
	 * is available, so the implementation can concentrate on the data rather
	 * than verifying the preconditions.
	 */
	protected abstract void importString (JComponent jComponent, String string);

	/**
	 * Export to string.
	 */
	protected abstract String exportString (JComponent jComponent);

	/**
	 * Create a Transferable to use as the source for a data transfer.
	 */
	@Override
    protected Transferable createTransferable (final JComponent jComponent) {
		// StringSelection offers stringFlavor, matching what canImport accepts.
		return new StringSelection (exportString (jComponent));
	}

	/**
	 * Only the move action is supported.
	 */
	@Override
    public int getSourceActions (@SuppressWarnings("unused") final JComponent c)
	{
		// Only MOVE is offered, so copy gestures from this source are not available.
		return TransferHandler.MOVE;
	}

	/**
	 * Imports the String into the component.
	 */
	@Override
    public boolean importData (final JComponent c, final Transferable t) {
		// If it's the string flavor, import it.  Otherwise, return false.
		if (canImport (c, t.getTransferDataFlavors())) {
			try {
				// stringFlavor data is a String, so the cast holds; if fetching fails, false is
				// returned before importString runs.
				importString (c, (String)t.getTransferData (DataFlavor.stringFlavor));
				return true;
			} catch (final UnsupportedFlavorException ignorableIoException) {
				return false;
			} catch (final IOException ignorableIoException) {
				return false;
			}
		}

		// Data without stringFlavor is refused and the component is left unchanged.
		return false;
	}

	@Override
    public boolean canImport (@SuppressWarnings("unused") final JComponent jComponent, final DataFlavor[] flavors) {

		// If we have a string flavor, return true, otherwise false.
		for (int i = 0; i < flavors.length; i++) {
			// An empty flavor array gives false; a null array throws.
			if (DataFlavor.stringFlavor.equals (flavors[i])) {
				return true;
			}
		}

		return false;
	}
}
