package unnamed;

/**
 * FlagDefault element of a TrackEntry: data BYTES, kind 4, no children.
 */
public final class TrackAttributeE extends TypedField
{
   public static final byte[] BYTES = new byte[]{(byte) 0x88};

   public TrackAttributeE()
   {
      this.name = "FlagDefault";
      this.size = 3;
      this.data = BYTES;
      this.kind = 4;
      this.setChildren(null);
   }
}
