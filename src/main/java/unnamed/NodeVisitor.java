/*
 * Callbacks over FileNode values: accept one node, merge a before and after node, or remove one.
 */
package unnamed;

public interface NodeVisitor {
  void accept(FileNode node);

  void merge(FileNode preNode, FileNode postNode);

  void remove(FileNode node);
}
