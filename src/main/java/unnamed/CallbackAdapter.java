/*
 * Empty default implementations of callbacks for status, messages, lists, entries, size and raw
 * data, so a subclass overrides only the ones it needs.
 */
package unnamed;

import java.util.ArrayList;

public abstract class CallbackAdapter {
    public void onStatus(int row, String status) {
    }
    public void onMessage(String message) {
    }
    public void onList(String label, String[] sl) {
    }
    public void onListItems(String label, ArrayList items) {
    }
    public void onEntry(
        String key, String value, String label, int size) {
    }
    public void onSize(int w, int h) {
    }
    public void onData(int w, byte data[]) {
    }
}
