/*
 * MediaFormatException whose message names the scanned file and the position where the doc type
 * was not matroska; the position also goes to the superclass.
 */
package unnamed;

/**
 * <p> Matroska file doctype exception </p> 
 */
public final class NonMatroskaException extends MediaFormatException 
{
   public NonMatroskaException( String filename, long filePos )
   {
      super( "Scanning file " + filename + " Doc type is not matroska. " // 
             + "File position: " + filePos, filePos );
   }
}
