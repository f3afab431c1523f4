/*
 * Renders each list cell from the first element of an Object[] value, using the same UI-default
 * keys as DefaultListCellRenderer. A cell that is the current on-item drop target is painted with
 * the look-and-feel's drop colours and treated as selected. Focused cells take their border from
 * the UI defaults, and unfocused ones get a one-pixel empty border.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import sun.swing.DefaultLookup;

final class DropCellRenderer extends DefaultListCellRenderer {

	private Border	emptyBorder	= new EmptyBorder(1, 1, 1, 1);

	DropCellRenderer(DropList list) {
	}

	public final Component getListCellRendererComponent(JList list,
														Object value,
														int index,
														boolean isSelected,
														boolean cellHasFocus) {
		setComponentOrientation(list.getComponentOrientation());
		Color bg = null;
		Color fg = null;

		JList.DropLocation dropLocation = list.getDropLocation();
		// Only an on-item drop at this index counts, not an insert between rows; forcing
		// isSelected makes the selected colours and the selected-focus border apply.
		if ((dropLocation != null) && (!dropLocation.isInsert()) &&
				(dropLocation.getIndex() == index)) {
			bg = DefaultLookup.getColor(this, ui, "List.dropCellBackground");
			fg = DefaultLookup.getColor(this, ui, "List.dropCellForeground");
			isSelected = true;
		}
		if (isSelected) {
			// When the UI defines no drop colour, the list's selection colour is used instead.
			setBackground(bg == null
					? list.getSelectionBackground()
					: bg);
			setForeground(fg == null
					? list.getSelectionForeground()
					: fg);
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}
		// The same component is returned for every cell, so a null value keeps the text of the
		// cell rendered before it.
		if (value != null)
			setText(((Object[]) value)[0].toString());
		setEnabled(list.isEnabled());
		setFont(list.getFont());
		Border border = null;
		if (cellHasFocus) {
			if (isSelected)
				border = DefaultLookup.getBorder(this, this.ui,
						"List.focusSelectedCellHighlightBorder");
			// A selected, focused cell falls back to the plain focus border when no selected-focus
			// border is defined.
			if (border == null)
				border = DefaultLookup.getBorder(this, this.ui,
						"List.focusCellHighlightBorder");
		} else
			border = this.emptyBorder;
		setBorder(border);

		return this;
	}
}
