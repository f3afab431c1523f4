package unnamed;

import javax.swing.JList;

/**
 * A list of Object[] items, each shown by the text of its first element; an item under a drag is
 * painted as selected (DropCellRenderer).
 */
final class DropList extends JList {

	DropList() {
		setCellRenderer(new DropCellRenderer(this));
	}
}
