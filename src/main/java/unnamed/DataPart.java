package unnamed;

/**
 * The session data of a request (0x7013), handed to the session by ProtocolHandler.
 */
public final class DataPart
  extends ByteWrapper
{
  public DataPart()
  {
    super('\u7013');
  }

  public DataPart(byte[] data)
  {
    super('\u7013', data);
  }

  @Override
  public final String getName()
  {
    return "Data Part";
  }
}
