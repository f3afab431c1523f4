package unnamed;

/**
 * A message cannot be built: the sender's or the addressee's peer id is not known.
 */
public class NullAddressException
  extends ConnectionException
{
  public NullAddressException()
  {
    super("no source or destination address");
  }
}
