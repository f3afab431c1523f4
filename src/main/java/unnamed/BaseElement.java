/*
 * Base for executable elements: subclasses supply execute() and may override the empty start, stop
 * and item hooks, while the base keeps an enabled flag, a level, an index and a display name that
 * falls back to a default.
 */
package unnamed;

import javax.swing.ImageIcon;

public abstract class BaseElement {

  /** 元素所在索引位置 */
  private int priority;
  
  /** 默认名 */
  private String defaultName;
  
  /** 自定义名称 */
  private String name = null;
  
  /** 接口 */
  private FrameCloseListener listener;
  
  private boolean enabled = true;

  /** 元素的级别 */
  private int level = 1;
  
  public boolean isEnabled() {
    return enabled;
  }

  public abstract void execute();

  public void onStart() {
    
  }

  public void onStop() {
    
  }

  public void onItemsLoaded(Object[] items, ImageIcon icon) {

  }

  public void onItemUpdated(int i, String text, ImageIcon icon) {

    
  }
  
  public void setIndex(int index) {
    this.priority = index;
  }

  public void setName(String buttonTitle) {
    this.name = buttonTitle;
  }
  
  /**
   * 获取显示名称
   */
  public String getDisplayName() {
    // A null custom name falls back to the default, which the constructor sets to the runtime
    // class's fully qualified name.
    if(name == null) {
      return defaultName;
    } else {
      return name;
    }
  }
  
  /**
   * 通知元素索引改变
   */
  public void notifyIndex() {
    // Without a listener the call does nothing; with one, the priority stored by setIndex is
    // passed to unregisterFrame.
    if(listener != null) {
      listener.unregisterFrame(priority);
    }
  }
  
  public void setListener(FrameCloseListener listener) {
    this.listener = listener;
  }
  
  public BaseElement() {
    setDefaultName(getClass().getName());
  }

  public void setEnabled(boolean b) {
    this.enabled = b;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public int getLevel() {
    return level;
  }

  public void setDefaultName(String defaultName) {
    this.defaultName = defaultName;
  }

  public String getDefaultName() {
    return defaultName;
  }
}
