package unnamed;

/**
 * AttachmentLink element of a TrackEntry (identity taken from its place in the child list): data BYTES, kind 4, no children.
 */
public final class TrackAttributeQ extends TypedField
{
   public static final byte[] BYTES = new byte[]{0x74, 0x46};

   public TrackAttributeQ()
   {
      this.name = "AttachmentLink";
      this.size = 3;
      this.data = BYTES;
      this.kind = 4;
      this.setChildren(null);
   }
}
