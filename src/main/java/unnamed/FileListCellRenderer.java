/*
 * List cell renderer that shows a File by its absolute path and any other value by its toString,
 * keeping the default styling.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

final class FileListCellRenderer extends DefaultListCellRenderer
{


    FileListCellRenderer(FileBrowser filebrowser)
    {
    }

    @Override
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        // The default renderer sets colours, border and font first; only the text is replaced
        // afterwards.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // A null value renders as an empty string.
        String s = "";
        if(value != null && !(value instanceof File))
            s = value.toString();
        else
        if(value != null && (value instanceof File))
            s = ((File)value).getAbsolutePath();
        setText(s);
        return this;
    }
}
