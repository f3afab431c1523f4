package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

// 定义一个列表面板，用面板的方式表现任务
public final class TaskPanel extends JPanel implements ChangeListener2 {

  /**
   * Shows the registry's items as a titled list and registers this panel as the registry's
   * listener, so registry events change the list model.
   */
  public TaskPanel(ItemContext host, ItemRegistry task) {
    new HashMap();
    new Vector();
    selectedKey = null;
    isDirty = false;
    this.setLayout(new BorderLayout());
    JLabel title = new JLabel("任务");
    this.add(title, BorderLayout.NORTH);
    title.setPreferredSize(new Dimension(100, 30));

    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    this.host = host;

    this.dataSource = task;
    dataSource.addListener(this);
    // 建立表单
    Object[] items = task.getItems();
    DefaultListModel dlm = new DefaultListModel();
    for (int i = 0; i < items.length; i++) {
      dlm.addElement(items[i]);
    }
    this.list = new JList(dlm);
    this.list.setCellRenderer(new TaskListCellRenderer());
    this.add(new JScrollPane(this.list), BorderLayout.CENTER);
    this.list.addListSelectionListener(new SelectionChangeListener(this));
    // 建立popup弹出菜单
    this.popupMenu = new TaskPopupMenu(this);
    // 建立鼠标事件监听器
    this.list.addMouseListener(new MouseHandler(this));
  }

  @Override
  public final void onStart() {
    invalidate();
    repaint();
  }

  @Override
  public final void onStop() {
    invalidate();
    repaint();
  }

  @Override
  public final void onTaskAdded(SessionStore2 task) {
    // The model is always the DefaultListModel built in the constructor, so this cast holds.
    DefaultListModel dlm = (DefaultListModel) this.list.getModel();
    dlm.addElement(task);
  }

  @Override
  public final void onTaskRemoved(SessionStore2 task) {
    DefaultListModel dlm = (DefaultListModel) this.list.getModel();
    dlm.removeElement(task);
  }

  // 处理列表中选中的对象
  final void selectItem() {
    // Returns early when nothing is selected, leaving the previous selection's listener in place.
    SessionStore2 taskManager, cs;
    if ((cs = (SessionStore2) list.getSelectedValue()) == null) {
      return;
    }
    // 不是第一次选择，就要remove上一次选择的对象的监听器
    if (selectedKey != null) {
      // The previous selection is looked up again by its root path and may be gone from the
      // registry, hence the null check.
      taskManager = dataSource.getItem(selectedKey);
      if (taskManager != null) {
        taskManager.addListener((ItemContext) null);
      }
    }
    selectedKey = cs.getRootPath();
    // Only the root path of the new selection is kept; the store itself is handed the host as
    // listener.
    cs.addListener(host);
  }

  public final void selectValue(Object anObject) {
    list.setSelectedValue(anObject, true);
  }

  // 鼠标点中列表项时选中该项，右键时弹出菜单
  static void onMouseClicked(TaskPanel panel, MouseEvent event) {
    // locationToIndex returns the nearest row; a click below the last row selects none, and the
    // detail view shows a new task. -1 comes only from an empty list.
    int index = panel.list.locationToIndex(event.getPoint());
    if (index >= 0 && !panel.list.getCellBounds(index, index).contains(event.getPoint())) {
      panel.list.clearSelection();
      panel.host.refresh();
    } else if (index >= 0) {
      panel.list.setSelectedIndex(index);
      panel.selectItem();
      // isMetaDown is true for a right click; the popup opens 25 px below the pointer.
      if (event.isMetaDown()) {
        panel.popupMenu.show(panel, event.getX(), event.getY() + 25);
      }
    }
  }

  JList list;

  ItemContext host;

  private String selectedKey;

  TaskPopupMenu popupMenu;

  private boolean isDirty;

  ItemRegistry dataSource;
}
