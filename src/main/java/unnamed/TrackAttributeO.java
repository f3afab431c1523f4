package unnamed;

/**
 * CodecPrivate element of a TrackEntry: data BYTES, kind 2, no children.
 */
public final class TrackAttributeO extends TypedField
{
   public static final byte[] BYTES = new byte[]{0x63, (byte) 0xA2};

   public TrackAttributeO()
   {
      this.name = "CodecPrivate";
      this.size = 3;
      this.data = BYTES;
      this.kind = 2;
      this.setChildren(null);
   }
}
