/*
 * Lazily created singleton that keeps BaseElement frames under random int keys and maps alias
 * names to other names. Frames are found by default name or display name with linear scans;
 * notifyFrame and updateIcon fall back to the alias table when no frame has the given name. Icon
 * changes are handed to the Swing event thread.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public final class WindowRegistry implements FrameCloseListener {
  private static WindowRegistry instance = null;
  private Hashtable framesById = new Hashtable();
  private Hashtable framesByName = new Hashtable();
  private Random random = new Random();
  
  private WindowRegistry() {}
  
  public static WindowRegistry getInstance() {
    if (instance == null)
      instance = new WindowRegistry(); 
    return instance;
  }

  
  public final void registerFrame(BaseElement frame) {
    // Keys come from Random.nextInt, so a repeated key would replace the earlier frame in
    // framesById.
    int key = this.random.nextInt();
    frame.setIndex(key);
    frame.setListener(this);
    this.framesById.put(key, frame);
  }
  
  /**
   * Lookups use the first argument as key and search frames by the second; e.g. addAlias("x", "y")
   * makes notifyFrame("x") notify the frame named y when none is named x.
   */
  public final void addAlias(String originalName, String aliasName) {this.framesByName.put(originalName, aliasName);}
  
  @Override
  public final void unregisterFrame(int id) {this.framesById.remove(Integer.valueOf(id));}
  
  public final void notifyFrame(String frameName) {
    BaseElement frame = findFrameByName(frameName);
    if (frame != null) {
      frame.notifyIndex();
    } else {
      String original = (String)this.framesByName.get(frameName);
      if (original != null) {
        BaseElement owner = findFrameByName(original);
        if (owner != null)
          owner.notifyIndex(); 
      } 
    } 
  }
  
  /**
   * Calls onStop on every registered frame in Hashtable order.
   */
  public final void refreshFrames(int resetIndex) {
    Enumeration keys = this.framesById.keys();
    while (keys.hasMoreElements()) {
      Object key = keys.nextElement();
      BaseElement frame = (BaseElement)this.framesById.get(key);
      frame.onStop();
    } 
  }
  
  /**
   * Returns the first match in Hashtable enumeration order, or null when no frame has that name.
   */
  public final BaseElement findFrameByName(String frameName) {
    Enumeration keys = this.framesById.keys();
    while (keys.hasMoreElements()) {
      Object key = keys.nextElement();
      BaseElement frame = (BaseElement)this.framesById.get(key);
      if (frame.getDefaultName().equals(frameName))
        return frame; 
    } 
    return null;
  }

  
  public final BaseElement findFrameByTitle(String title) {
    Enumeration keys = this.framesById.keys();
    while (keys.hasMoreElements()) {
      Object key = keys.nextElement();
      BaseElement frame = (BaseElement)this.framesById.get(key);
      if (frame.getDisplayName().equals(title))
        return frame; 
    } 
    return null;
  }
  
  public final void updateIcon(String frameName, int activeIndex, String defaultIconUrl, ImageIcon newIcon) {
    BaseElement frame = findFrameByName(frameName);
    if (frame != null) {
      // The direct match uses IconRefreshTask and the alias match IconUpdateTask.
      SwingUtilities.invokeLater(new IconRefreshTask(this, frame, activeIndex, defaultIconUrl, newIcon));
    }
    else {
      String original = (String)this.framesByName.get(frameName);
      if (original != null) {
        BaseElement owner = findFrameByName(original);
        if (owner != null) {
          SwingUtilities.invokeLater(new IconUpdateTask(this, owner, activeIndex, defaultIconUrl, newIcon));
        }
      } 
    } 
  }
}
