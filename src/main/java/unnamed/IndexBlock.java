package unnamed;

import java.util.ArrayList;

/**
 * The entries (IndexEntry) of one INDX header.
 */
public final class IndexBlock {
    private ArrayList entries = new ArrayList();

    public ArrayList getEntries() {
        return this.entries;
    }

    public void setEntries(ArrayList entries) {
        this.entries = entries;
    }
}
