package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * An attribute whose value is plain bytes, of any type code. The static wrap methods build the
 * header attributes (peer ids, as text).
 */
public class ByteWrapper
  extends Attribute
{
  private byte[] data = new byte[0];

  public ByteWrapper(char type)
  {
    super(type);
  }

  public ByteWrapper(char type, byte[] data)
  {
    super(type);
    setData(data);
  }

  /**
   * The source peer id attribute (0x8033).
   */
  public static ByteWrapper wrap(String value)
  {
    return wrap(value, '\u8033');
  }

  public static ByteWrapper wrap(String value, char type)
  {
    StringAttr2 attribute = new StringAttr2(type);
    attribute.setValue(value);
    return attribute;
  }

  public static ByteWrapper create(String value)
  {
    return wrap(value);
  }

  public static ByteWrapper createTyped(String value, char type)
  {
    return wrap(value, type);
  }

  public final byte[] getData()
  {
    return data;
  }

  public final void setData(byte[] data)
  {
    this.data = data == null ? new byte[0] : data;
  }

  /**
   * The value read as UTF-8 text.
   */
  public String getValue()
  {
    return new String(data, StandardCharsets.UTF_8);
  }

  @Override
  public final char getDataLength()
  {
    return (char)data.length;
  }

  @Override
  public String getName()
  {
    return "Bytes Attribute";
  }

  @Override
  public final boolean equals(Object obj)
  {
    return obj instanceof ByteWrapper && ((ByteWrapper)obj).getType() == getType()
        && Arrays.equals(((ByteWrapper)obj).data, data);
  }

  @Override
  public final int hashCode()
  {
    return getType() * 31 + Arrays.hashCode(data);
  }

  @Override
  public final byte[] toBytes()
  {
    byte[] bytes = new byte[4 + data.length];
    ByteBuffer buffer = ByteBuffer.wrap(bytes);
    writeTo(buffer);
    return bytes;
  }

  @Override
  public final ByteBuffer writeTo(ByteBuffer buffer)
  {
    char type = getType();
    buffer.put((byte)(type >> 8));
    buffer.put((byte)type);
    buffer.put((byte)(data.length >> 8));
    buffer.put((byte)data.length);
    buffer.put(data);
    return buffer;
  }

  @Override
  public final void parse(byte[] content, char start, char length)
    throws ConnectionException
  {
    if (start + length > content.length) {
      throw new ConnectionException("attribute longer than the message");
    }
    data = new byte[length];
    System.arraycopy(content, start, data, 0, length);
  }

  @Override
  public final void read(ByteBuffer buffer, char length)
    throws ConnectionException
  {
    if (length > buffer.remaining()) {
      throw new ConnectionException("attribute longer than the message");
    }
    data = new byte[length];
    buffer.get(data);
  }
}
