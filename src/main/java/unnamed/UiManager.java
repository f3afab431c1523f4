package unnamed;

public final class UiManager
{
  private static UiManager instance;
  private DefaultPlatform platform = null;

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
      platform = new DefaultPlatform();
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

  public final DefaultPlatform getPlatform()
  {
    return platform;
  }
}
