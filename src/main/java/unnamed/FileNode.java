/*
 * Exposes a file entry's name, path, size, type, tags, owner and a parent test.
 */
package unnamed;

public interface FileNode {
  String getName();

  String getPath();

  int getSize();

  String getType();

  String[] getTags();

  String getOwner();

  boolean isChildOf(FileNode testParent);
}
