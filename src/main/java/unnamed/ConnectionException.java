package unnamed;

/**
 * A bad packet: a missing header value, an attribute that cannot be added, or bytes that do not
 * read as a message.
 */
public class ConnectionException
  extends PacketException
{
  private int code;

  public ConnectionException()
  {
    super();
  }

  public ConnectionException(String msg)
  {
    super(msg);
  }

  public ConnectionException(int code, String msg)
  {
    super(msg);
    this.code = code;
  }

  public final int getCode()
  {
    return code;
  }
}
