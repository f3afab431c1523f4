package unnamed;

import java.nio.ByteBuffer;

public final class LiveSpeedAttribute
  extends Attribute
{
  private String value;
  
  public LiveSpeedAttribute(String liveSpeed) { super('\u8082');
    value = liveSpeed;
  }
  
  public LiveSpeedAttribute() { super('\u8082'); }
  
  @Override
  public final char getDataLength()
  {
    return (char)FileRecord.nameLength;
  }
  
  public final String getValue() {
    return value;
  }
  
  @Override
  public final byte[] toBytes()
  {
    char type = getType();
    
    byte[] result = new byte[4 + (char)FileRecord.nameLength];
    result[0] = ((byte)(type >> 8));
    result[1] = ((byte)type);
    result[2] = ((byte)((char)FileRecord.nameLength >> 8));
    result[3] = ((byte)(char)FileRecord.nameLength);
    
    System.arraycopy(value.getBytes(), 0, result, 4, FileRecord.nameLength);
    
    return result;
  }
  
  @Override
  public final ByteBuffer writeTo(ByteBuffer buffer)
  {
    char type = getType();
    
    buffer.put((byte)(type >> 8));
    buffer.put((byte)type);
    buffer.put((byte)((char)FileRecord.nameLength >> 8));
    buffer.put((byte)(char)FileRecord.nameLength);
    buffer.put(value.getBytes());
    
    return buffer;
  }
  
  @Override
  public final String getName()
  {
    return "LiveSpeedRequestAttribute";
  }
  
  @Override
  public final void parse(byte[] buf, char offset, char length)
  {
    byte[] t = new byte[FileRecord.nameLength];
    System.arraycopy(buf, offset, t, 0, FileRecord.nameLength);
    
    value = new String(t);
  }
  
  @Override
  public final void read(ByteBuffer buffer, char length)
  {
    byte[] t = new byte[FileRecord.nameLength];
    buffer.get(t);
    value = new String(t);
  }
  
  @Override
  public final boolean equals(Object obj)
  {
    if ((obj != null) && ((obj instanceof LiveSpeedAttribute))) {
      LiveSpeedAttribute other = (LiveSpeedAttribute)obj;
      return other.value.equals(value);
    }
    
    return false;
  }
}
