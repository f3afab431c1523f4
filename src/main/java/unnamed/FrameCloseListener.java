package unnamed;

/**
 * Told when a running element closes, with the id it was registered under.
 */
public interface FrameCloseListener
{
    void unregisterFrame(int id);
}
