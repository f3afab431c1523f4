package unnamed;

/**
 * A window whose hover state DragHandler reports: true when the mouse enters it, false once the
 * mouse has left it.
 */
public interface ParentComponent {

  public abstract void setHovered(boolean hovered);
}
