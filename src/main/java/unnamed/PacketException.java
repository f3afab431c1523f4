package unnamed;

/**
 * A message or attribute could not be built, written or read.
 */
public class PacketException
  extends ProtocolException
{
  public PacketException()
  {
    super();
  }

  public PacketException(String msg)
  {
    super(msg);
  }
}
