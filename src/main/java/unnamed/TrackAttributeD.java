package unnamed;

/**
 * FlagEnabled element of a TrackEntry: data BYTES, kind 4, no children.
 */
public final class TrackAttributeD extends TypedField
{
   public static final byte[] BYTES = new byte[]{(byte) 0xB9};

   public TrackAttributeD()
   {
      this.name = "FlagEnabled";
      this.size = 3;
      this.data = BYTES;
      this.kind = 4;
      this.setChildren(null);
   }
}
