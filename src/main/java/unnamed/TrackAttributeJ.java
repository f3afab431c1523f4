package unnamed;

/**
 * DefaultDuration element of a TrackEntry: data BYTES, kind 4, no children.
 */
public final class TrackAttributeJ extends TypedField
{
   public static final byte[] BYTES = new byte[]{0x23, (byte) 0xE3, (byte) 0x83};

   public TrackAttributeJ()
   {
      this.name = "DefaultDuration";
      this.size = 3;
      this.data = BYTES;
      this.kind = 4;
      this.setChildren(null);
   }
}
