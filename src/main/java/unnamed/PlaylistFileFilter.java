package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and the media files of the panel's default extension (mkv).
 */
final class PlaylistFileFilter extends FileFilter {
    private PlaylistEditorPanel panel;

    PlaylistFileFilter(PlaylistEditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean accept(File file) {
        return file.isDirectory() || file.getName().toLowerCase().endsWith("." + this.panel.defaultExtension);
    }

    @Override
    public final String getDescription() {
        return "*." + this.panel.defaultExtension;
    }
}
