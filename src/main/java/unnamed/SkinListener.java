package unnamed;

/**
 * Receives the "command://name&data=[...]" links of a page shown in a browser panel.
 */
public interface SkinListener {

    public abstract void handleCommand(String command);
}
