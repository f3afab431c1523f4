package unnamed;

/**
 * TrackTranslate element of a TrackEntry (identity taken from its place in the child list): data BYTES, kind 1, no children.
 */
public final class TrackAttributeT extends TypedField
{
   public static final byte[] BYTES = new byte[]{0x66, 0x24};

   public TrackAttributeT()
   {
      this.name = "TrackTranslate";
      this.size = 3;
      this.data = BYTES;
      this.kind = 1;
      this.setChildren(null);
   }
}
