package unnamed;

import javax.swing.ImageIcon;

/**
 * Passes an item's new text and icon to the listener.
 */
final class IconUpdateTask implements Runnable {
    private BaseElement listener;
    private int index;
    private ImageIcon icon;
    private String text;
    
    /**
     * The parent argument is not stored; only the list, index, text and icon are kept.
     */
    IconUpdateTask(WindowRegistry parent, BaseElement list, int idx, String t, ImageIcon i){
        listener =list; index = idx; icon = i; text = t;
    }
    
    @Override
    public final void run() {
        listener.onItemUpdated(index, text, icon);
    }
}
