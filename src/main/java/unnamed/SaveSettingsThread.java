/*
 * A thread that reads the current icon positions from the frame's icon manager and saves them as
 * the stored icon locations.
 */
package unnamed;

import java.util.Hashtable;

final class SaveSettingsThread extends Thread
{
  private AppContext source;

  SaveSettingsThread(AppContext frame)
  {
    this.source = frame;
  }

  public final void run()
  {
		Hashtable locations = this.source.panel.getIconManager().getIconPositions();
		AppSettings2.getInstance().setIconLocations(locations);
	}
}
