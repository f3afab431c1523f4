/*
 * Field descriptor named TimeCode: size 2, kind 4, one payload byte, null child list.
 */
package unnamed;

public final class TimeCodeConfig extends TypedField {
  public static final byte[] payload = {
        (byte) 0xE7,
    };

  public TimeCodeConfig() {
    name = "TimeCode";
    size = 2;
    data = payload;
    kind = 4;
    setChildren(null);
  }
  
}
