package unnamed;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class RelayAttribute
  extends Attribute
{
  private byte[] data = null;
  
  public RelayAttribute() { super('\u8036'); }
  
  @Override
  public final void parse(byte[] buf, char offset, char length)
  {
    data = new byte[length];
    System.arraycopy(buf, offset, data, 0, length);
  }
  
  @Override
  public final void read(ByteBuffer buffer, char length)
  {
    data = new byte[length];
    buffer.get(data);
  }
  
  @Override
  public final byte[] toBytes()
  {
    char type = getType();
    byte[] result = new byte[4 + data.length];
    result[0] = ((byte)(type >> 8));
    result[1] = ((byte)type);
    result[2] = ((byte)((char)data.length >> 8));
    result[3] = ((byte)(char)data.length);
    
    System.arraycopy(data, 0, result, 4, data.length);
    
    return result;
  }
  
  @Override
  public final ByteBuffer writeTo(ByteBuffer buffer)
  {
    char type = getType();
    
    buffer.put((byte)(type >> 8));
    buffer.put((byte)type);
    buffer.put((byte)((char)data.length >> 8));
    buffer.put((byte)(char)data.length);
    buffer.put(data);
    
    return buffer;
  }
  
  @Override
  public final char getDataLength()
  {
    return (char)data.length;
  }
  
  @Override
  public final String getName()
  {
    return "Relay Attribute";
  }
  
  public final byte[] getData()
  {
    return data;
  }
  
  public final void setData(byte[] data, int offset, int length)
  {
    this.data = new byte[length];
    System.arraycopy(data, offset, this.data, 0, length);
  }
  
  @Override
  public final boolean equals(Object obj)
  {
    if ((obj != null) && ((obj instanceof RelayAttribute))) {
      RelayAttribute other = (RelayAttribute)obj;
      return Arrays.equals(other.data, data);
    }
    return false;
  }
}
