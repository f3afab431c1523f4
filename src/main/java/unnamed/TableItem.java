package unnamed;

/**
 * One row of an ItemTable: name, integer value, kind, width and hint, in the column order of
 * ItemTable.toArray.
 */
final class TableItem {
    private ProgressTracker panel;
    String name;
    int value = 10;
    Object kind;
    Object width;
    Object hint;

    /**
     * Builds the row from a {name, value, kind, width, hint} array.
     */
    TableItem(ProgressTracker panel, Object[] row) {
        this.panel = panel;
        this.name = (String) row[0];
        this.value = ((Integer) row[1]).intValue();
        this.kind = row[2];
        this.width = row[3];
        this.hint = row[4];
    }

    /**
     * A new row has only its name; its value is the table's default 10.
     */
    TableItem(ProgressTracker panel, String name) {
        this.panel = panel;
        this.name = name;
    }
}
