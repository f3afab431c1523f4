/*
 * Field descriptor named NextUID: size 2, kind 2, three payload bytes and a null child list.
 */
package unnamed;

public final class NextUidConfig extends TypedField {
  public static final byte[] payload = {
        (byte) 0x3E,
        (byte) 0xB9,
        (byte) 0x23,
    };
  
  public NextUidConfig() {
    name = "NextUID";
    size = 2;
    data = payload;
    kind = 2;
    setChildren(null);
  }
}
