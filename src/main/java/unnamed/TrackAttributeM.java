/*
 * Fixed field descriptor named Language, with size 3, kind 7, a constant three-byte identifier as
 * its data and no children.
 */
package unnamed;

public final class TrackAttributeM extends TypedField
{
   public static final byte[] BYTES = new byte[]{34, -75, -100};

   public TrackAttributeM()
   {
      this.name = "Language";
      this.size = 3;
      this.data = BYTES;
      this.kind = 7;
      this.setChildren(null);
   }
}
