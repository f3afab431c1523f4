package unnamed;

import java.util.Hashtable;

/**
 * The texts an InfoDialog shows, by key. Whoever has the information puts it; query(filter, key)
 * gives only the lines that contain the filter.
 */
public final class InfoProvider {
    private static InfoProvider instance;
    private Hashtable texts = new Hashtable();

    private InfoProvider() {
    }

    public static synchronized InfoProvider getInstance() {
        if (instance == null) {
            instance = new InfoProvider();
        }
        return instance;
    }

    public final void put(String key, String text) {
        this.texts.put(key, text);
    }

    /**
     * The text under key, or "" when there is none.
     */
    public final String query(String key) {
        Object text = key == null ? null : this.texts.get(key);
        return text == null ? "" : text.toString();
    }

    public final String query(String filter, String key) {
        String[] lines = this.query(key).split("\n");
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].indexOf(filter) >= 0) {
                result.append(lines[i]).append('\n');
            }
        }
        return result.toString();
    }
}
