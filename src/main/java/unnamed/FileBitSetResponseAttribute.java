/*
 * Carries one part index, a fixed-width file name and a BitSet as a message attribute of type
 * 0x8055. The four-argument constructor serializes the BitSet at once. toBytes and writeTo emit,
 * big-endian, a 2-byte type, a 2-byte data length, the 2-byte index, the name and the serialized
 * BitSet. parse and read rebuild the same fields from a byte array or buffer, starting at the
 * index. Decoding accepts only the BitSet and long-array classes and yields null on any stream
 * failure.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.nio.ByteBuffer;
import java.util.BitSet;

public final class FileBitSetResponseAttribute extends Attribute
{
  private String fileName;
  private char index;
  private BitSet bitSet;
  private byte[] bitSetBytes;

  public FileBitSetResponseAttribute(String fileName, int partIndex, BitSet bitSet)
  {
    super('\u8055');
    this.fileName = fileName;
    // The part index is held as a 16-bit char, so values above 65535 lose their high bits.
    this.index = ((char)partIndex);
    this.bitSet = bitSet;
    this.bitSetBytes = ServerConfig.serialize(bitSet);
  }

  /**
   * Leaves every field null until parse or read fills it.
   */
  public FileBitSetResponseAttribute()
  {
    super('\u8055');
  }

  public final char getDataLength() {
    // The data length excludes the 4-byte header: 2 bytes for the index, nameLength for the name,
    // plus the BitSet bytes. For example, a name length of 32 and 100 BitSet bytes give 134, and
    // the char cast keeps the value intact only below 65536.
    return (char)(FileRecord.nameLength + 2 + this.bitSetBytes.length);
  }

  public final String getFileName()
  {
    return this.fileName;
  }

  public final BitSet getBitSet()
  {
    return this.bitSet;
  }

  public final byte[] toBytes()
  {
    char type = getType();
    byte[] bytes = new byte[4 + getDataLength()];
    bytes[0] = ((byte)(type >> '\b'));
    bytes[1] = ((byte)type);
    bytes[2] = ((byte)(getDataLength() >> '\b'));
    bytes[3] = ((byte)getDataLength());
    bytes[4] = ((byte)(this.index >> 8));
    bytes[5] = ((byte)this.index);

    // Exactly nameLength bytes of the name, encoded in the default charset, are copied, so the
    // encoded name must be at least that long; a longer name is cut.
    byte[] nameData = this.fileName.getBytes();
    System.arraycopy(nameData, 0, bytes, 6, FileRecord.nameLength);
    int i = 6 + FileRecord.nameLength;
    System.arraycopy(this.bitSetBytes, 0, bytes, i, this.bitSetBytes.length);
    return bytes;
  }

  public final ByteBuffer writeTo(ByteBuffer buffer) {
    char type = getType();
    buffer.put((byte)(type >> '\b'));
    buffer.put((byte)type);
    buffer.put((byte)(getDataLength() >> '\b'));
    buffer.put((byte)getDataLength());
    buffer.put((byte)(this.index >> '\b'));
    buffer.put((byte)this.index);
    // Writes every byte of the encoded name, so the header length matches the body only when the
    // encoded name is exactly nameLength bytes.
    buffer.put(this.fileName.getBytes());
    buffer.put(this.bitSetBytes);
    return buffer;
  }

  public final String getName() {
    return "FileBitSetResponseAttribute";
  }

  public final void parse(byte[] data, char offset, char dataLength)
  {
    char i = offset;
    // Big-endian: the sign-extended high byte is shifted and the char cast keeps the low 16 bits,
    // so bytes 0xFF 0x01 decode to 65281.
    this.index = ((char)(data[i++] << 8 | data[i++] & 0xFF));

    byte[] nameData = new byte[FileRecord.nameLength];
    System.arraycopy(data, i, nameData, 0, FileRecord.nameLength);
    i += FileRecord.nameLength;
    // Any padding in the fixed-width field stays part of the name.
    this.fileName = new String(nameData);

    // Whatever follows the name within dataLength is taken as the serialized BitSet.
    this.bitSetBytes = new byte[dataLength - 2 - FileRecord.nameLength];
    System.arraycopy(data, i, this.bitSetBytes, 0, this.bitSetBytes.length);
    // bitSet ends up null when decoding fails.
    this.bitSet = ((BitSet)deserializeBitSet(this.bitSetBytes));
  }

  public final void read(ByteBuffer buffer, char dataLength) {
    // Same layout as parse, but reads from the buffer's current position and advances it.
    this.index = ((char)(buffer.get() << 8 | buffer.get() & 0xFF));

    byte[] nameData = new byte[FileRecord.nameLength];
    buffer.get(nameData);
    this.fileName = new String(nameData);

    this.bitSetBytes = new byte[dataLength - 2 - FileRecord.nameLength];
    buffer.get(this.bitSetBytes);
    this.bitSet = ((BitSet)deserializeBitSet(this.bitSetBytes));
  }

  private static Object deserializeBitSet(byte[] bytes) {
    try {
      ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes)) {
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
          String name = desc.getName();
          // BitSet's serialized form holds a long array, so "[J" must also be allowed; any other
          // class name stops decoding.
          if (!BitSet.class.getName().equals(name) && !"[J".equals(name)) {
            throw new InvalidClassException(name, "Unexpected class in bit set data");
          }
          return super.resolveClass(desc);
        }

        protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
          throw new InvalidClassException("Proxy", "Unexpected class in bit set data");
        }
      };
      try {
        return in.readObject();
      } finally {
        in.close();
      }
    } catch (IOException e) {
      return null;
    } catch (ClassNotFoundException e) {
      return null;
    }
  }

  public final boolean equals(Object o)
  {
    if ((o == null) || (!(o instanceof FileBitSetResponseAttribute))) {
      return false;
    }
    FileBitSetResponseAttribute attr = (FileBitSetResponseAttribute)o;
    // Equal when the index, the file name and the BitSet all match; two null BitSets count as
    // equal.
    return (this.index == attr.index) && (attr.fileName.equals(this.fileName)) && (this.bitSet == null ? attr.bitSet == null : this.bitSet.equals(attr.bitSet));
  }
}
