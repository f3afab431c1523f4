package unnamed;

/**
 * MaxCache element of a TrackEntry: data BYTES, kind 4, no children.
 */
public final class TrackAttributeI extends TypedField
{
   public static final byte[] BYTES = new byte[]{0x6D, (byte) 0xF8};

   public TrackAttributeI()
   {
      this.name = "MaxCache";
      this.size = 3;
      this.data = BYTES;
      this.kind = 4;
      this.setChildren(null);
   }
}
