/*
 * A marker listener type with no methods of its own.
 */
package unnamed;

import java.util.EventListener;

public interface WidgetEventListener extends EventListener {

}
