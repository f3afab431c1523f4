package unnamed;

import java.util.Vector;

/**
 * The page views (WindowPanel) that are open.
 */
final class BrowserManager {

    private static BrowserManager instance;
    private final Vector panels = new Vector();

    static synchronized BrowserManager getInstance() {
        if (instance == null) {
            instance = new BrowserManager();
        }
        return instance;
    }

    final void addListener(WindowPanel panel) {
        panels.add(panel);
    }

    final void removeListener(WindowPanel panel) {
        panels.remove(panel);
    }
}
