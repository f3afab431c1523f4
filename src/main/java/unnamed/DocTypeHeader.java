package unnamed;

/**
 * the DocTypeReadVersion element, id bytes 0x42 0x85, without children.
 */
public final class DocTypeHeader extends TypedField
{    
   /**
    * 66 and -123 are the signed byte values of 0x42 and 0x85.
    */
   final public static byte[] MAGIC_BYTES =new byte[]{ 66, -123};
    
   public DocTypeHeader()
    {
        super();
        name = "DocTypeReadVersion";//the name
        size = 1;
        data = MAGIC_BYTES;
        kind = 4;
        setChildren( null  ) ; 
        
    }
}
