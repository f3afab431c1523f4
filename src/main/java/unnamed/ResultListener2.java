/*
 * Listener interface whose single callback receives an ObjectEvent result.
 */
package unnamed;

import java.util.EventListener;

public interface ResultListener2 extends EventListener {
    public void onResult(ObjectEvent event);
}
