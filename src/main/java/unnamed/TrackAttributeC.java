package unnamed;

/**
 * TrackType element of a TrackEntry: data BYTES, kind 4, no children.
 */
public final class TrackAttributeC extends TypedField
{
   public static final byte[] BYTES = new byte[]{(byte) 0x83};

   public TrackAttributeC()
   {
      this.name = "TrackType";
      this.size = 3;
      this.data = BYTES;
      this.kind = 4;
      this.setChildren(null);
   }
}
