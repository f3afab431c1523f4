/*
 * A file chooser filter that accepts every file, with its description taken from the application's
 * resource text.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 接受所有文件的过滤器
 */
final class AllFilesFilter extends FileFilter {
  public final boolean accept(File file) {
    return true;
  }

  public final String getDescription() {
    return AppConfig.getResource("filechooser.allfile");
  }
}
