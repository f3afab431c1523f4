package unnamed;

/**
 * A callback with a single action.
 */
public interface Callback {
    /**
     * Execute the callback instance.
     */
    void execute ();
}
