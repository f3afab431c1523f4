package unnamed;

/**
 * <p>AttachmentUID element </p> 
 */
public final class AttachmentUidElement extends TypedField 
{
   // Matroska element id
   
   private static byte ID_BYTES[] = { 0x63, (byte)0xc6 };
   
   public AttachmentUidElement( )
   {
      this.name = "AttachmentUID";
      this.size = 4;
      // data holds the two id bytes, and every instance shares this same static array.
      this.data = ID_BYTES;
      this.kind = 4;
      this.setChildren( null ); // no children
   }
}
