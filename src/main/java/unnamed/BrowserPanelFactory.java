package unnamed;

/**
 * Makes the embedded browser panel for the windows that show a web page.
 */
public final class BrowserPanelFactory {
    private BrowserPanelFactory() {
    }

    public static PlayerControl createPlayerControl() {
        return new MainPanel();
    }
}
