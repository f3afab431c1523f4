package unnamed;

/**
 * A popup that can be hidden.
 */
public interface Hideable {

    public abstract void dismiss();
}
