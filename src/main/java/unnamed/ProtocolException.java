package unnamed;

public abstract class ProtocolException
  extends Exception
{
  public ProtocolException()
  {
    super();
  }
  
  public ProtocolException(String msg) {
    super(msg);
  }
  
  public ProtocolException(Throwable cause) {
    super(cause);
  }
  
  public ProtocolException(String msg, Throwable cause) {
    super(msg, cause);
  }
}
