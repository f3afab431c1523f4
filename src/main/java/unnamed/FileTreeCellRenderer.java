/*
 * Tree renderer for file nodes. Each node shows either the name and scaled large icon of an entry
 * parsed by AppInfoParser, or the plain file name with a system or folder icon. Each file is
 * parsed once and the result is cached, until clearCache empties the cache.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultTreeCellRenderer;

public final class FileTreeCellRenderer extends DefaultTreeCellRenderer {
    /**
     * The key is a File. The value is its parsed EntryInfo, or the File itself to mark that
     * parsing gave null, so that no re-parse is needed.
     */
    private Map iconCache;
    private static int iconSize;
    private static ImageIcon folderIcon;

    public FileTreeCellRenderer() {
        this.iconCache = new HashMap();
    }

    @Override
    public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        FileTreeNode node;
        File file;
        String text = "";
        Icon icon = null;
        // A node without a file renders with empty text and the default renderer's icon. A value
        // that is not a FileTreeNode throws ClassCastException.
        if ((file = (node = (FileTreeNode) value).getFile()) != null) {
            Object cached;
            if ((cached = this.iconCache.get(file)) == null) {
                EntryInfo entry;
                if ((entry = AppInfoParser.parse(file)) == null) {
                    this.iconCache.put(file, file);
                    // On this first render a plain file gets the unscaled system icon. Later
                    // renders take the cached branch, where directories get the skin folder icon
                    // and icons are scaled.
                    icon = FileSystemView.getFileSystemView().getSystemIcon(file);
                    text = file.getName();
                } else {
                    this.iconCache.put(file, entry);
                    icon = AppUtils.scaleIcon(entry.getLargeIcon(), iconSize, iconSize);
                    text = entry.getName();
                }
            } else if (cached instanceof File) {
                File cachedFile;
                Icon baseIcon = (cachedFile = (File) cached).isDirectory() ? folderIcon : FileSystemView.getFileSystemView().getSystemIcon(file);
                // Only an ImageIcon can be scaled, so any other Icon is used at its own size.
                if (baseIcon instanceof ImageIcon) {
                    ImageIcon imageIcon = (ImageIcon) baseIcon;
                    icon = AppUtils.scaleIcon(imageIcon, iconSize, iconSize);
                } else {
                    icon = baseIcon;
                }
                text = file.getName();
            } else if (cached instanceof EntryInfo) {
                EntryInfo entry;
                icon = AppUtils.scaleIcon((entry = (EntryInfo) cached).getLargeIcon(), iconSize, iconSize);
                text = entry.getName();
            }
        }

        // The chosen text is passed as the value, so the default renderer applies selection
        // colours and focus painting. Its icon is replaced only when one was chosen above.
        JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, text, selected, expanded, leaf, row, hasFocus);
        if (icon != null) {
            label.setIcon(icon);
        }
        return label;
    }

    /**
     * After clearing, the next render of each file parses it again.
     */
    protected final void clearCache() {
        this.iconCache.clear();
    }

    static {
        // The icon size and the folder icon are read once, when the class loads.
        iconSize = AppConfig2.getInstance().getInt(AppConfig2.startMenuTreeIconWKey);
        folderIcon = AppUtils.loadImage("skin/dir.png");
    }
}
