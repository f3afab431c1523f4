package unnamed;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Attribute of type 0x7003 that carries an opaque byte payload, written as a two-byte big-endian
 * type, a two-byte big-endian length and then the bytes. toBytes builds a new array, while writeTo
 * appends to a caller's ByteBuffer. parse and read replace the payload from an array or a buffer.
 * A null payload is written as length zero with no bytes.
 */
public final class RootInfoResponseAttribute extends Attribute
{
  private byte data[];

  public RootInfoResponseAttribute(byte value[])
  {
    super((char) 0x7003);
    this.data = value;
  }

  public RootInfoResponseAttribute()
  {
    super((char) 0x7003);
  }

  @Override
  public final char getDataLength()
  {
    if (data == null)
    {
      return '\0';
    }
    else
    {
      // The char cast keeps only the low 16 bits, so lengths over 65535 wrap.
      return (char) data.length;
    }
  }

  public final byte[] getData()
  {
    return data;
  }

  @Override
  public final byte[] toBytes()
  {
    char type = getType();
    // A 3-byte payload gives a 7-byte array: type high byte, type low byte, 0x00, 0x03, then the
    // three payload bytes.
    byte[] buffer = new byte[4 + getDataLength()];
    buffer[0] = (byte) (type >> 8);
    buffer[1] = (byte) type;
    // data length
    buffer[2] = (byte) (getDataLength() >> 8);
    buffer[3] = (byte) getDataLength();
    if (data != null)
      System.arraycopy(data, 0, buffer, 4, data.length);
    return buffer;
  }

  @Override
  public final ByteBuffer writeTo(ByteBuffer buffer)
  {
    char s = getType();
    buffer.put( (byte) (s >> 8));
    buffer.put( (byte) s);
    buffer.put( (byte) (getDataLength() >> 8));
    buffer.put( (byte) getDataLength());
    // The buffer needs room for 4 plus the payload length, or put throws BufferOverflowException.
    if (data != null)
      buffer.put(data);
    return buffer;
  }

  @Override
  public final String getName()
  {
    return "RootInfoResponseAttribute";
  }

  @Override
  public final void parse(byte[] buffer, char offset, char length)
  {
    data = new byte[length];
    // Copies length bytes starting at offset into a new array, so the caller's buffer is not kept.
    System.arraycopy(buffer, offset, data, 0, length);
  }

  @Override
  public final void read(ByteBuffer buffer, char length)
  {
    data = new byte[length];
    // Reads exactly length bytes from the buffer's position and throws BufferUnderflowException if
    // fewer remain.
    buffer.get(data);
  }

  @Override
  public final boolean equals(Object object)
  {
    if (object == null)
    {
      return false;
    }
    if (!(object instanceof RootInfoResponseAttribute))
    {
      return false;
    }
    else
    {
      RootInfoResponseAttribute rootinforesponseattribute =
          (RootInfoResponseAttribute) object;
      // An attribute with a null payload equals nothing, not even itself.
      return data != null && Arrays.equals(rootinforesponseattribute.data, data);
    }
  }
}
