/*
 * Swing table model for a playlist of media files that keeps its own rows array alongside
 * DefaultTableModel's data, and getValueAt reads from that array. Each row holds the file, a
 * 1-based position, parent directory, name, duration in seconds, a computed start time and a
 * status text. Adding, removing and moving rows rebuild the array and re-add every row to the
 * superclass with fresh positions. Start times are chained from an HH:mm:ss text by adding each
 * duration plus one second, and the same spacing produces the string timetable.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

public final class PlaylistTableModel
extends DefaultTableModel
implements TableModelListener {
    /**
     * Shared column headers, filled once by the static initializer; each instance copies them into
     * its own list.
     */
    private static List columnNames;
    private List columns = null;
    /**
     * Row data returned by getValueAt, seven cells per row, laid out as addFile builds them.
     */
    private Object[][] rows;
    private String startTime;

    public PlaylistTableModel() {
        this.rows = new Object[0][7];
        this.columns = new ArrayList<String>(columnNames);
    }

    @Override
    public final int getColumnCount() {
        return this.columns.size();
    }

    @Override
    public final String getColumnName(int column) {
        if (column < this.getColumnCount()) {
            return (String)this.columns.get(column);
        }
        return "";
    }

    @Override
    public final boolean isCellEditable(int row, int column) {
        return false;
    }

    public final void addFile(File file) {
        if (file == null) {
            return;
        }
        if (!file.exists()) {
            return;
        }
        Object[] newRow = new Object[7];
        String status = "OK";
        // Files whose duration rounds to zero or less, including unreadable ones, get a non-OK
        // status and a duration of 0.
        int seconds = PlaylistTableModel.readDurationSeconds(file);
        if (seconds <= 0) {
            status = "\u4e0d\u662f\u5a92\u4f53\u6587\u4ef6";
            seconds = 0;
        }
        if (!file.exists()) {
            status = "\u6587\u4ef6\u4e0d\u5b58\u5728";
        }
        newRow[0] = file;
        // Positions are 1-based, so the new row is numbered one past the current count.
        newRow[1] = this.rows.length + 1;
        newRow[2] = file.getParentFile();
        newRow[3] = file.getName();
        newRow[4] = seconds;
        newRow[5] = "";
        newRow[6] = status;
        // Grow the private array by one, and also append to the superclass so that listeners see
        // the insert.
        Object[][] grownRows = new Object[this.rows.length + 1][];
        System.arraycopy(this.rows, 0, grownRows, 0, this.rows.length);
        grownRows[grownRows.length - 1] = newRow;
        this.rows = grownRows;
        this.addRow(newRow);
    }

    private static int readDurationSeconds(File file) {
        int seconds = 0;
        try {
            // Milliseconds are converted to seconds and rounded half-up (scale 0, mode 4); e.g.
            // 2500 ms gives 3.
            seconds = new BigDecimal(FileStore.getDurationMillis(file.getAbsolutePath(), null) / 1000.0).setScale(0, 4).intValue();
            FileStore.releaseFile(file.getAbsolutePath(), null);
        }
        catch (IOException ex) {
            // unreadable file: duration stays 0
        }
        return seconds;
    }

    @Override
    public final void setValueAt(Object value, int row, int column) {
        this.rows[row][column] = value;
    }

    @Override
    public final Object getValueAt(int row, int column) {
        // Out-of-range indexes return null instead of throwing.
        try {
            return this.rows[row][column];
        }
        catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
        catch (Exception e) {
            return null;
        }
    }

    protected final int totalDuration() {
        int total = 0;
        for (int i = 0; i < this.rows.length; ++i) {
            // Sums the duration column; each cell must hold an Integer, as addFile stores it.
            total += ((Integer)this.rows[i][4]).intValue();
        }
        return total;
    }

    @Override
    public final void tableChanged(TableModelEvent evt) {
        this.fireTableChanged(evt);
    }

    /**
     * Keeps the rows whose index is not listed, so duplicate or out-of-range entries in indexes
     * remove nothing extra.
     */
    protected final void removeRows(int[] indexes) {
        Vector<Object[]> newRows = new Vector<Object[]>();
        for (int i = 0; i < this.rows.length; ++i) {
            boolean matches = false;
            for (int idx = 0; idx < indexes.length; ++idx) {
                if (indexes[idx] != i) continue;
                matches = true;
                break;
            }
            if (matches) continue;
            newRows.add(this.rows[i]);
        }
        Object[][] newRowsData = new Object[newRows.size()][];
        newRows.copyInto(newRowsData);
        this.rows = newRowsData;
        // setRowCount(0) followed by addRow for each row resyncs the superclass data with the
        // rebuilt array and renumbers the positions.
        this.setRowCount(0);
        for (int row = 0; row < this.rows.length; ++row) {
            this.rows[row][1] = row + 1;
            this.addRow(this.rows[row]);
        }
    }

    /**
     * The text holds newline-separated row indexes; a non-numeric line throws
     * NumberFormatException before anything moves.
     */
    protected final void moveRowsFromText(String text, int start) {
        StringTokenizer tokens = new StringTokenizer(text, "\n");
        Vector<Integer> indexes = new Vector<Integer>();
        while (tokens.hasMoreElements()) {
            indexes.add(Integer.valueOf(Integer.parseInt(tokens.nextToken())));
        }
        Integer[] indexArray = new Integer[indexes.size()];
        indexes.copyInto(indexArray);
        this.moveRows(indexArray, start);
    }

    private void moveRows(Integer[] indexes, int start) {
        Vector<Object[]> newRows = new Vector<Object[]>();
        for (int i = 0; i < this.rows.length; ++i) {
            boolean matches = false;
            for (int j = 0; j < indexes.length; ++j) {
                if (i != indexes[j]) continue;
                matches = true;
                break;
            }
            if (matches) continue;
            newRows.addElement(this.rows[i]);
        }
        // aboveStart counts the moved rows that sat before start, because removing them shifts the
        // target up; e.g. moving rows 1 and 2 of 7 to start 5 inserts them at index 3 of the
        // remaining 0,3,4,5,6, giving 0,3,4,1,2,5,6.
        int aboveStart = 0;
        Object[][] movedRows = new Object[indexes.length][];
        for (int l = 0; l < indexes.length; ++l) {
            movedRows[l] = this.rows[indexes[l]];
            if (indexes[l] >= start) continue;
            ++aboveStart;
        }
        int insertIndex = start - aboveStart;
        // A negative start clamps the insertion to the top.
        if (insertIndex < 0) {
            insertIndex = 0;
        }
        int k = 0;
        while (k < movedRows.length) {
            newRows.insertElementAt(movedRows[k], insertIndex);
            ++k;
            ++insertIndex;
        }
        Object[][] newRowsData = new Object[newRows.size()][];
        newRows.copyInto(newRowsData);
        this.rows = newRowsData;
        this.setRowCount(0);
        int row = 0;
        while (row < this.rows.length) {
            this.rows[row][1] = row + 1;
            this.addRow(this.rows[row]);
            ++row;
        }
        // Recomputes the start-time column for the new order from the last start passed to
        // setStartTime.
        this.setStartTime(this.startTime);
    }

    /**
     * Returns one row per entry: the name without its extension, the start, the end, the directory
     * and the full name. Input without two colons starts at 00:00:00.
     */
    public final String[][] buildTimetable(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        int firstColon = time.indexOf(":");
        int secondColon = time.indexOf(":", firstColon + 1);
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (firstColon > 0 && secondColon > 0) {
            hour = Integer.parseInt(time.substring(0, firstColon));
            minute = Integer.parseInt(time.substring(firstColon + 1, secondColon));
            second = Integer.parseInt(time.substring(secondColon + 1));
        }
        GregorianCalendar cal = new GregorianCalendar();
        cal.set(cal.get(1), cal.get(2), cal.get(2), hour, minute, second);
        String directory = null;
        Vector<String[]> rowVector = new Vector<String[]>();
        for (int i = 0; i < this.rows.length; ++i) {
            File file = (File)this.rows[i][0];
            String fileName = file.getName();
            int index = fileName.lastIndexOf(".");
            if (index >= 0) {
                fileName = fileName.substring(0, index);
            }
            directory = file.getParentFile().getAbsolutePath();
            int duration = (Integer)this.rows[i][4];
            String startTime = sdf.format(cal.getTime());
            // Field 13 is SECOND. The end is the start plus the duration, and the next entry
            // starts one second later; e.g. start 10:00:00 with 60 s gives end 10:01:00 and next
            // start 10:01:01.
            cal.add(13, duration);
            String endTime = sdf.format(cal.getTime());
            String[] result = new String[]{fileName, startTime, endTime, directory, file.getName()};
            rowVector.add(result);
            cal.add(13, 1);
        }
        String[][] timetable = new String[rowVector.size()][];
        rowVector.copyInto(timetable);
        return timetable;
    }

    /**
     * Returns null when every status is OK; otherwise it returns a fixed error message.
     */
    public final String getValidationError() {
        for (int i = 0; i < this.rows.length; ++i) {
            if (this.rows[i][6].toString().equals("OK")) continue;
            return "\u5a92\u4f53\u6587\u4ef6\u6709\u9519\uff01";
        }
        return null;
    }

    /**
     * A null start only clears the stored value and leaves the start-time column as it was.
     */
    public final void setStartTime(String startTime) {
        this.startTime = startTime;
        if (this.startTime == null) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        int firstColon = startTime.indexOf(":");
        int secondColon = startTime.indexOf(":", firstColon + 1);
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (firstColon > 0 && secondColon > 0) {
            hour = Integer.parseInt(startTime.substring(0, firstColon));
            minute = Integer.parseInt(startTime.substring(firstColon + 1, secondColon));
            second = Integer.parseInt(startTime.substring(secondColon + 1));
        }
        GregorianCalendar cal = new GregorianCalendar();
        cal.set(cal.get(1), cal.get(2), cal.get(2), hour, minute, second);
        for (int i = 0; i < this.rows.length; ++i) {
            int duration = (Integer)this.rows[i][4];
            String rowStart = sdf.format(cal.getTime());
            cal.add(13, duration);
            // Each following row starts its duration plus one second later, matching
            // buildTimetable's spacing.
            cal.add(13, 1);
            this.rows[i][5] = rowStart;
        }
        // Cells are written straight into rows, so views refresh only through this event.
        this.fireTableDataChanged();
    }

    static {
        columnNames = null;
        columnNames = new ArrayList();
        columnNames.add("id");
        columnNames.add("\u5e8f\u53f7");
        columnNames.add("\u76ee\u5f55");
        columnNames.add("\u6587\u4ef6\u540d");
        columnNames.add("\u65f6\u957f(\u79d2)");
        columnNames.add("\u64ad\u653e\u65f6\u95f4");
        columnNames.add("\u72b6\u6001");
    }
}
