package unnamed;

import javax.swing.ImageIcon;

/**
 * Passes an item's new text and icon to the listener.
 */
final class IconRefreshTask implements Runnable {
    private BaseElement listener;
    private int index;
    private ImageIcon icon;
    private String text;
    
    /**
     * The parent is ignored; the task just forwards the index, text and icon to the list.
     */
    IconRefreshTask(WindowRegistry parent, BaseElement list, int idx, String t, ImageIcon i){
        listener =list; index = idx; icon = i; text = t;
    }
    
    @Override
    public final void run() {
        listener.onItemUpdated(index, text, icon);
    }
}
