package unnamed;

import javax.swing.event.ChangeListener;

/**
 * Receiver of the player's status changes; CommandChannel forwards each one as a packet to the
 * page or player connected for the target id.
 */
public interface StatusSink {
    boolean isReady();
    void start();
    void addChangeListener(ChangeListener listener);
    int lookupId(String key);
    void removeEntry(String key);
    void finish();
    void commit();
    void removeByKey(String key);
    void reset();
    void insertEntry(int index, String text, int id);
    void showUrl(String url);
    void setTagged(int id, int value, String text);
    void putEntry(int index, String text, int id);
    void addLabel(int id, String text);
    void close();
    void setPair(int id, int value);
    void insertTagged(int id, int value, String text);
    void addPair(int id, String first, String second);
    void selectRow(int id);
    void removeRow(int id);
    void recordRange(int id, long start, long end);
    void removeAt(int id);
    void setTaggedAt(int id, int value, String text);
    void replaceLabel(int id, String text);
    void swapItems(int id, int value);
    void renameItem(int id, String text);
    void setLabel(int id, String text);
    void setName(int id, String text);
    void setTitle(int id, String text);
    void moveItem(int id, int value);
    void clearRange(int id, int value);
    void updateTagged(int id, int value, String text);
    void insertRange(int id, String text, int first, int second);
}
