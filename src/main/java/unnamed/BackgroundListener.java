package unnamed;

/**
 * Told when the page of a browser panel closes itself; name is the panel's component name.
 */
public interface BackgroundListener {

    public abstract void onClosed(String name);
}
