/*
 * Swing popup that is pooled per top-level window so its heavyweight window can be reused. show
 * takes a pooled popup for the owner's window, or creates a new one, and resets it with the new
 * contents. hide returns the popup to that window's list, or releases it when the window is hidden
 * or the list is full. The pool is the shared PopupPool.cache map, and every read or change of it
 * happens while holding the RecyclingPopup class lock. A PopupCacheCleaner is attached to each
 * window the first time that window gets a list.
 */
package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JWindow;
import javax.swing.MenuElement;
import javax.swing.Popup;
import javax.swing.SwingUtilities;

class RecyclingPopup extends BasePopup {
    /**
     * Calls the superclass release directly, because this class's own release override does
     * nothing.
     */
    private void dispose() {
        super.release();
    }

    @Override
    public void hide() {
        super.hide();
        synchronized(RecyclingPopup.class) {
            Window ancestor = SwingUtilities.getWindowAncestor(this.getWindow());
            Map cache = getCache();
            // A popup whose window is a HiddenFrame or is not visible is released rather than
            // pooled, since it could not be shown again there.
            if(ancestor instanceof HiddenFrame || !ancestor.isVisible()) {
                this.dispose();
                return;
            }

            List recyclable;
            if(cache.containsKey(ancestor)) {
                recyclable = (List)cache.get(ancestor);
            } else {
                recyclable = new ArrayList();
                cache.put(ancestor, recyclable);
                // The listener is added only when the window's list is first created, so each
                // window gets one cleaner.
                ancestor.addWindowListener(new PopupCacheCleaner(ancestor));
            }

            // keep at most five pooled popups per window
            if(recyclable.size() < 5) {
                recyclable.add(this);
            } else {
                this.dispose();
            }
        }
    }

    /**
     * Hands out the shared map itself, so callers must hold the class lock while they change it.
     */
    static Map getCache() {
        Map cache;
        synchronized(RecyclingPopup.class) {
            cache = PopupPool.cache;
        }

        return cache;
    }

    // pooled popups stay alive for reuse; they are released through dispose()
    @Override
    final void release() {
    }

    /**
     * Releases the popup for real, bypassing the no-op override.
     */
    final void releaseNow() {
        super.release();
    }

    static Popup show(Component owner, Component contents, int ownerW, int ownerH) {
        Window window = owner != null?SwingUtilities.getWindowAncestor(owner):null;
        RecyclingPopup popup = null;
        if(window != null) {
            popup = takeCached(window);
        }

        boolean focusable = false;
        // The popup needs a focusable window only when the menu holds a child that is neither a
        // MenuElement nor a JSeparator, such as a text field.
        if(contents != null && contents.isFocusable() && contents instanceof JPopupMenu) {
            JPopupMenu menu = (JPopupMenu)contents;
            Component[] c = menu.getComponents();

            for(int i = 0; i < c.length; ++i) {
                if(!(c[i] instanceof MenuElement) && !(c[i] instanceof JSeparator)) {
                    focusable = true;
                    break;
                }
            }
        }

        // A pooled window whose focusable state differs from what these contents need is released
        // and replaced, not adjusted.
        if(popup == null || ((JWindow)popup.getWindow()).getFocusableWindowState() != focusable) {
            if(popup != null) {
                popup.dispose();
            }

            popup = new RecyclingPopup();
        }

        popup.reset(owner, contents, ownerW, ownerH);
        if(focusable) {
            JWindow popupWindow = (JWindow)popup.getWindow();
            popupWindow.setFocusableWindowState(true);
            popupWindow.setName("###focusableSwingPopup###");
        }

        return popup;
    }

    /**
     * Takes the oldest pooled popup for the window, since hide appends at the end and this removes
     * index 0. Returns null when the window has no list or its list is empty.
     */
    private static RecyclingPopup takeCached(Window owner) {
        synchronized(RecyclingPopup.class) {
            Map cache = getCache();
            if(!cache.containsKey(owner)) {
                return null;
            } else {
                List recyclable = (List)cache.get(owner);
                if(recyclable.size() > 0) {
                    RecyclingPopup result = (RecyclingPopup)recyclable.get(0);
                    recyclable.remove(0);
                    return result;
                } else {
                    return null;
                }
            }
        }
    }

    private RecyclingPopup() {
    }

}
