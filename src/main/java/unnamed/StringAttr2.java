package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * A text header attribute: 0x8033 the sender's peer id, 0x8034 the addressee's, 0x8035 the peer a
 * connect query is about. The text is written as UTF-8.
 */
public final class StringAttr2
  extends ByteWrapper
{
  public StringAttr2(char type)
  {
    super(type);
  }

  public final void setValue(String value)
  {
    setData(value == null ? null : value.getBytes(StandardCharsets.UTF_8));
  }

  @Override
  public final String getName()
  {
    return "String Attribute";
  }
}
