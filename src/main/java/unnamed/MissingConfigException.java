package unnamed;

/**
 * A value the packet needs is missing, or an attribute body does not hold what its type says.
 */
public class MissingConfigException
  extends ConnectionException
{
  public MissingConfigException()
  {
    super();
  }

  public MissingConfigException(String msg)
  {
    super(msg);
  }
}
