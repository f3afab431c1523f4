package unnamed;

/**
 * MinCache element of a TrackEntry: data BYTES, kind 4, no children.
 */
public final class TrackAttributeH extends TypedField
{
   public static final byte[] BYTES = new byte[]{0x6D, (byte) 0xE7};

   public TrackAttributeH()
   {
      this.name = "MinCache";
      this.size = 3;
      this.data = BYTES;
      this.kind = 4;
      this.setChildren(null);
   }
}
