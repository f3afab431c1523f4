/*
 * Event listener receiving a Packet at start and at stop.
 */
package unnamed;

import java.util.EventListener;

public interface StateListener extends EventListener {
	public void onStart(Packet packet);
	public void onStop(Packet packet);
}
