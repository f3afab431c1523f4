package unnamed;

public interface Refreshable2 {
  
  /**
   * One call, no arguments and no result, that asks the implementer to refresh.
   */
  public abstract void refresh();
  
}
