/*
 * Swing tree of start-menu entries read from data/startmenu, where top-level plain files are
 * listed before directories. addEntry and removeEntry change entry files on disk and then rebuild
 * the FileTreeNode model from the directory. Expansion is remembered in expandedStates: resetState
 * and restoreExpansion(false) record which visible directories are open and call keepFilesOnly on
 * the root, while restoreExpansion(true) appends the recorded directories with appendFiles and
 * re-expands those marked open; dirty tracks which of the two was applied last. The static
 * hoverRow, pressRow, openSelected and releaseRow take the tree and a MouseEvent to select, track
 * or open rows.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public final class ProgramTree extends JTree {
  /**
   * Set only by restoreExpansion(true); resetState, addEntry and removeEntry clear it.
   */
  private boolean dirty = false;
  
  /**
   * Set on a left press in pressRow and cleared by releaseRow for any button.
   */
  boolean leftPressed = false;
  
  /**
   * Also the fixed row height hoverRow uses to reject points below the last row.
   */
  static int treeRowHeight = AppConfig2.getInstance().getInt(AppConfig2.startMenuProgramTreeHKey);
  private static Font treeFont = AppConfig2.getInstance().getFont("ProgramTree");
  /**
   * Each element is an Object[] of a directory File and a Boolean telling whether it was expanded.
   */
  private ArrayList expandedStates = new ArrayList();
  
  
  public ProgramTree() {
    File[] files = listStartMenuFiles();
    FileTreeNode top = new FileTreeNode(files);
    setModel(new DefaultTreeModel(top, false));
    reloadTree();
    FileTreeCellRenderer renderer = new FileTreeCellRenderer();
    renderer.setFont(treeFont);
    setCellRenderer(renderer);
    setRootVisible(false);
    setRowHeight(treeRowHeight);
    setUI(new ProgramTreeUI());
    setBorder(null);
    setEditable(false);
    setFocusable(false);
    setBackground(Color.white);
    addMouseMotionListener(new PanelMotionHandler(this));
    addMouseListener(new TreeClickHandler(this));
  }
  
  private static File[] listStartMenuFiles() {
    File rootDir = new File("data/startmenu");
    File[] files = rootDir.listFiles();
    // A missing or unreadable directory yields an empty array rather than null.
    if (files == null)
      return new File[0]; 
    Vector fileList = new Vector();
    int i;
    // Two passes keep listing order within each group while putting files first; e.g. [b/, a.txt,
    // c/] becomes [a.txt, b/, c/].
    for (i = 0; i < files.length; i++) {
      if (!files[i].isDirectory())
        fileList.add(files[i]); 
    } 
    for (i = 0; i < files.length; i++) {
      if (files[i].isDirectory())
        fileList.add(files[i]); 
    } 
    File[] ret = new File[fileList.size()];
    fileList.copyInto(ret);
    return ret;
  }
  
  
  
  
  
  
  
  
  
  
  
  
  /**
   * Looks one level deep, at top-level files and files directly inside top-level directories;
   * every file whose parsed tag equals menuNode's is deleted, and the model is rebuilt only if one
   * was.
   */
  protected final void removeEntry(EntryInfo menuNode) {
    File rootDir = new File("data/startmenu");
    File[] files = rootDir.listFiles();
    boolean changed = false;
    int i;
    for (i = 0; i < files.length; i++) {
      File child = files[i];
      if (child.isFile()) {
        EntryInfo node = AppInfoParser.parse(child);
        
        if (node != null)
          if (node.getTag().equals(menuNode.getTag())) {
            child.delete();
            changed = true;
          }  
        continue;
      } 
      File[] subfiles = child.listFiles();
      if (subfiles == null || subfiles.length == 0)
        continue; 
      
      for (int j = 0; j < subfiles.length; j++) {
        if (!subfiles[j].isFile())
          continue; 
        EntryInfo node = AppInfoParser.parse(subfiles[j]);
        
        if (node != null && node.getTag().equals(menuNode.getTag())) {
          subfiles[j].delete(); 
          changed = true;
        }
      } 
    } 
    if (changed) {
      File[] files2 = listStartMenuFiles();
      FileTreeNode top = new FileTreeNode(files2);
      setModel(new DefaultTreeModel(top, false));
      reloadTree();
      this.dirty = false;
    } 
  }
  
  /**
   * Recurses into subdirectories and overwrites each file whose tag matches with menuNode's
   * properties; when dir has no listing, as for a plain file or an empty directory, dir itself is
   * parsed. addEntry uses only the size of the list.
   */
  private void addMatchingFiles(File dir, EntryInfo menuNode, ArrayList fileList) {
    File[] children = dir.listFiles();
    if (children == null || children.length == 0) {
      EntryInfo parseApp = AppInfoParser.parse(dir);
      if (parseApp != null)
        if (parseApp.getTag().equals(menuNode.getTag())) {
          writeProperties(dir, menuNode.getProperties());
          fileList.add(dir);
        }   
      
      return;
    } 
    for (int i = 0; i < children.length; i++) {
      if (children[i].isDirectory()) {
        addMatchingFiles(children[i], menuNode, fileList);
        continue;
      } 
      EntryInfo node = AppInfoParser.parse(children[i]);
      
      if (node != null && 
        node.getTag().equals(menuNode.getTag())) {
        writeProperties(children[i], menuNode.getProperties());
        fileList.add(dir);
      } 
    } 
  }
  
  
  
  
  
  
  
  
  protected final void addEntry(String path, EntryInfo menuNode) {
    File rootDir = new File("data/startmenu");
    File[] files = rootDir.listFiles();
    if (files == null)
      files = new File[0];
    ArrayList fileList = new ArrayList();
    
    for (int i = 0; i < files.length; i++) {
      addMatchingFiles(files[i], menuNode, fileList);
    }
    // Matching entries anywhere below the root are updated in place; a new file at path is written
    // only when none matched.
    if (path != null && 
      fileList.size() == 0) {
      writeProperties(new File(path), menuNode.getProperties());
      fileList.add(path);
    } 
    
    if (fileList.size() > 0) {
      File[] files2 = listStartMenuFiles();
      FileTreeNode top = new FileTreeNode(files2);
      setModel(new DefaultTreeModel(top, false));
      reloadTree();
      this.dirty = false;
      FileTreeCellRenderer renderer = (FileTreeCellRenderer)getCellRenderer();
      renderer.clearCache();
    } 
  }
  
  /**
   * Replaces the file's contents with the Java-serialized map; I/O errors are printed and
   * otherwise ignored, so callers still count the file as written.
   */
  private static void writeProperties(File file, HashMap appProperties) {
    try {
      FileOutputStream fos = new FileOutputStream(file);
      ObjectOutputStream oos = new ObjectOutputStream(fos);
      oos.writeObject(appProperties);
      oos.close();
      fos.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } 
  }

  
  protected final void resetState() {
    if (this.dirty) {
      
      DefaultTreeModel model = (DefaultTreeModel)getModel();
      FileTreeNode root = (FileTreeNode)model.getRoot();
      rebuildExpandedStates();
      root.keepFilesOnly();
      model.reload();
    } 
    
    // Runs whether or not dirty, marking every recorded directory collapsed so a later
    // restoreExpansion(true) appends them without expanding any.
    for (int i = 0; i < this.expandedStates.size(); i++) {
      Object[] arr = (Object[])this.expandedStates.get(i);
      arr[1] = Boolean.valueOf(false);
    } 
    this.dirty = false;
  }
  
  protected final void restoreExpansion(boolean toggleExpansion) {
    this.dirty = toggleExpansion;
    
    DefaultTreeModel model = (DefaultTreeModel)getModel();
    FileTreeNode root = (FileTreeNode)model.getRoot();
    // A false argument takes the same path as resetState's dirty branch but keeps the freshly
    // recorded expanded flags.
    if (!this.dirty) {
      rebuildExpandedStates();
      root.keepFilesOnly();
      model.reload();
      return;
    } 
    File[] paths = new File[this.expandedStates.size()];
    int j;
    for (j = 0; j < this.expandedStates.size(); j++)
      paths[j] = (File)((Object[])this.expandedStates.get(j))[0]; 
    root.appendFiles(paths);
    model.reload();
    
    int rowCount = this.getRowCount();
    for (j = 0; j < rowCount; j++) {
      TreePath tp = this.getPathForRow(j);
      FileTreeNode node = (FileTreeNode)tp.getLastPathComponent();
      
      File file = node.getFile();
      if (file != null && 
        file.isDirectory())
        for (int k = 0; k < this.expandedStates.size(); k++) {
          Object[] arr = (Object[])this.expandedStates.get(k);
          File dir = (File)arr[0];
          boolean isExpand = ((Boolean)arr[1]).booleanValue();
          if (dir.equals(file) && isExpand) {
            this.expandPath(tp); 
            // Expanding adds rows, so rowCount is re-read and the loop reaches newly shown
            // children, letting nested recorded directories expand as well.
            rowCount = this.getRowCount();
            break;
          } 
        }  
    } 
  }
  
  private void reloadTree() {
    DefaultTreeModel model = (DefaultTreeModel)getModel();
    FileTreeNode root = (FileTreeNode)model.getRoot();
    rebuildExpandedStates();
    root.keepFilesOnly();
  }
  
  private void rebuildExpandedStates() {
    this.expandedStates.clear();
    int rowCount = getRowCount();
    for (int j = 0; j < rowCount; j++) {
      TreePath tp = getPathForRow(j);
      tp.getPathComponent(0);
      
      FileTreeNode node = (FileTreeNode)tp.getLastPathComponent();
      File file = node.getFile();
      if (file == null || 
        !file.isDirectory()) {
        
        continue;
      } 
      // A directory is recorded as expanded when the next visible row is its direct child; e.g.
      // rows [docs, docs/a.txt] mark docs expanded, [docs, b.txt] mark it collapsed, and a
      // directory on the last row is always collapsed.
      if (j < rowCount - 1) {
        
        TreePath tp2 = getPathForRow(j + 1);
        FileTreeNode node2 = (FileTreeNode)tp2.getLastPathComponent();
        if (node2.getFile().getParentFile().equals(file)) {
          this.expandedStates.add(new Object[] { file, Boolean.valueOf(true) }); continue;
        } 
        this.expandedStates.add(new Object[] { file, Boolean.valueOf(false) });
        
        continue;
      } 
      this.expandedStates.add(new Object[] { file, Boolean.valueOf(false) });
    } 
  }
  
  protected final boolean isDirty() {
    return this.dirty;
  }

  // selects the row under the pointer, or clears the selection outside the rows
  static void hoverRow(ProgramTree tree, MouseEvent e) {
    int row = tree.getClosestRowForLocation(e.getX(), e.getY());
    // The closest-row lookup also answers for points below all rows, hence the height bound: with
    // treeRowHeight 20 and last row 2, y 55 selects it (55 <= 60) but y 65 clears the selection.
    if (row >= 0 && e.getY() <= treeRowHeight * (row + 1)) {
      tree.setSelectionRow(tree.getRowForPath(tree.getClosestPathForLocation(e.getX(), e.getY())));
      return;
    } 
    tree.clearSelection();
  }

  static void pressRow(ProgramTree tree, MouseEvent e) {
    if (SwingUtilities.isLeftMouseButton(e)) {
      if (!tree.leftPressed)
        tree.getLastSelectedPathComponent(); 
      tree.leftPressed = true;
    } 
  }

  // folders toggle their expansion, entries are launched
  static void openSelected(ProgramTree tree, MouseEvent e) {
    FileTreeNode node = (FileTreeNode)tree.getLastSelectedPathComponent();
    if (node != null) {
      // A node with a non-empty getFiles array toggles; any other node hides the start menu first
      // and is launched by its file.
      if (node.getFiles().length > 0) {
        if (!tree.isCollapsed(tree.getSelectionPath())) {
          tree.collapsePath(tree.getSelectionPath());
          return;
        } 
        tree.expandPath(tree.getSelectionPath());
      } else {
        AppContext.getInstance().getPanel().getStartMenu().setVisible(false);
        AppLauncher.getInstance().launchFile(node.getFile());
      } 
    } 
  }

  static void releaseRow(ProgramTree tree, MouseEvent e) {
    tree.leftPressed = false;
  }
}
