package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

public final class ItemSet {
    private FileRecord owner = null;
    private File file = null;
    private ArrayList items = new ArrayList();
    private Vector pending = new Vector();
    public static int limit = 3;
    private static String separator = ServerConfig.SEPARATOR;

    public ItemSet(FileRecord owner ,String[] items, int index) {
        this.owner = owner;
        for (int i = 0; i < items.length; i++) this.items.add(items[i]);
    }
    public final boolean containsItem(String item){
        return this.items.contains(item);
    }

    /**
     * Replaces the list reference, so later changes to the passed list show through.
     */
    public final synchronized void setItems(ArrayList items){
        this.items = items;
    }

    /**
     * Rejects items that contain the separator or are already present; returns true only when the
     * item was appended.
     */
    protected final synchronized boolean addItem(String item) {
        if(item.indexOf(separator)>=0){
            return false;
        }
        if (!this.items.contains(item)) {
            this.items.add(item);
            return true;
        }
        return false;
    }

    /**
     * Pending count over item count, e.g. 2 pending of 5 items gives "2/5".
     */
    public final String getStatus() {
        return this.pending.size() + "/" + this.items.size();
    }

    public final boolean removePending(String item){
        return pending.remove(item);
    }

    public final boolean addPending(String item) {
        if (!this.pending.contains(item)) {
            this.pending.add(item);
            return true;
        }
        return false;
    }

    public final synchronized String[] getItemsArray(){
        String[] ic = new String[items.size()];
        items.toArray(ic);
        return ic;
    }

    public final String getName() {
        if (this.owner != null) {
            return this.owner.getName();
        }
        return this.file.getName();
    }

    public final FileRecord getOwner() {
        return this.owner;
    }

    /**
     * Equality and hash both use getName, so sets with the same name are equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ItemSet &&
            this.getName().equals(((ItemSet) obj).getName())) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.getName().hashCode();
    }

    public final String getPath() {
        if (this.owner != null) {
            return AppConfig.unescapeProperty(this.owner.getMd5());
        }
        return this.file.getName();
    }
}
