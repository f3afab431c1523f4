/*
 * Lazily created singleton that chooses the Platform once, from the os.name system property:
 * LinuxPlatform when the name contains linux in any case, and DefaultPanel otherwise.
 */
package unnamed;

public final class UiManager
{
  private static UiManager instance;
  private Platform platform = null;

  private UiManager()
  {
    // Linux gets its own platform implementation
    if (System.getProperty("os.name").
        toLowerCase().indexOf("linux") >= 0)
    {
      platform = new LinuxPlatform();
    }
    else
    {
      platform = new DefaultPanel();
    }
  }

  public static UiManager getInstance()
  {
    if (instance == null)
    {
      instance = new UiManager();
    }
    return instance;
  }

  public final Platform getPlatform()
  {
    return platform;
  }
}
