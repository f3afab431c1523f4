package unnamed;

import java.util.Vector;

/**
 * A ItemTable holds information about the items of a table.
 */
final class ItemTable {
    /**
     * Holds the list of items in this table.
     */
    TableItem[] items;

    /** The panel that owns this table. */
    private ProgressTracker panel;

    /**
     * Initializes a new instance of the ItemTable class with the specified ProgressTracker instance.
     *
     * @param myPanel The ProgressTracker instance which this ItemTable associates to.
     */
    public ItemTable (ProgressTracker myPanel) {
        this.panel = myPanel;
        // Starts empty, so both constructors leave items non-null.
        this.items = new TableItem[0];
    }

    /**
     * Initializes a new instance of the ItemTable class with the specified ProgressTracker instance and
     * array of items.
     *
     * @param myPanel The ProgressTracker instance which this ItemTable associates to.
     * @param array   The array of TableItem instances.
     */
    public ItemTable (ProgressTracker myPanel, Object[][] array) {
        this.panel = myPanel;
        this.items = new TableItem[0];
        // One TableItem per row of array, in the same order; a null array throws here.
        this.items = new TableItem [array.length];

        for (int i=0; i < array.length; ++i) {
            items [i] = new TableItem (myPanel, array [i]);
        }
    }

    /**
     * Obtain the integer value for this table item.
     *
     * @param key The name of the item to retrieve.
     *
     * @return The integer value of the named TableItem or 10 if the name doesn't match any table entries.
     */
    public final int getValue (final String key) {
        // 10 is returned when the table is empty or no item has this name; if names repeat, the
        // first match wins.
        int rc = 10;

        if ((items != null) && (items.length != 0)) {
            for (final TableItem tableItem : items) {
                // A null key never matches, but an item with a null name throws.
                if (tableItem.name.equals (key)) {
                    rc = tableItem.value;
                    break;
                }
            }
        } else {
            rc = 10;
        }

        return rc;
    }

    /**
     * Reconcile this table to the provided names array.
     *
     * @param names The new array to reconcile to.
     */
    public final void reconcile (final String[] names) {
        // Keep the existing rows whose name is in the names array.
        final Vector      rows = new Vector();

        // Kept rows stay in their old order and keep their existing values.
        for (int i = 0; i < this.items.length; ++i) {
            boolean  found = false;

            for (int j = 0; j < names.length; ++j) {
                if (this.items[i].name.equals(names[j])) {
                    found = true;

                    break;
                }
            }

            // Every existing row whose name appears in names is kept; the rest are dropped.
            if (found) {
                rows.add(items[i]);
            }
        }

        // Find what rows to add.
        // Find any new rows that do not exist.
        // For any rows found, create a new row entry.
        for (int i = 0; i < names.length; ++i) {
            boolean  found = false;

            for (int j = 0; j < this.items.length; ++j) {
                if (items[j].name.equals (names[i])) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                // New rows are built from the name alone.
                rows.add (new TableItem (panel, names[i]));
            }
        }

        // Replace the items with the reconciled rows.
        items = new TableItem [rows.size()];
        // items is replaced only after both passes, so both loops read the old array throughout.
        rows.copyInto (items);
    }

    /**
     * Returns an array that represents this object in a form usable by the Java Swing
     * Table class.
     *
     * @return A Object instance, to be cast as a Object[][].
     */
    public final Object toArray() {

        // Create 2-dimensional array.
        Object[][] rc = new Object [items.length][];

        // Move items to the array in the correct format.
        for (int i=0; i < items.length; ++i) {
            // Column order is name, value, kind, width, hint; value is boxed to an Integer.
            rc[i] = new Object[] {items[i].name, items[i].value,
                                  items[i].kind,
                                    items[i].width,
                                    items[i].hint};
        }

        return rc;
    }
}
