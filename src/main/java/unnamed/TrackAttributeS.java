package unnamed;

/**
 * TrackOverlay element of a TrackEntry (identity taken from its place in the child list): data BYTES, kind 4, no children.
 */
public final class TrackAttributeS extends TypedField
{
   public static final byte[] BYTES = new byte[]{0x6F, (byte) 0xAB};

   public TrackAttributeS()
   {
      this.name = "TrackOverlay";
      this.size = 3;
      this.data = BYTES;
      this.kind = 4;
      this.setChildren(null);
   }
}
