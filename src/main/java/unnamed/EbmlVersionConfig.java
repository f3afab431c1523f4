/*
 * Field descriptor named EBMLVersion: size 1, kind 4, its payload bytes, and an empty (not null)
 * child list.
 */
package unnamed;

import java.util.ArrayList;

public final class EbmlVersionConfig extends TypedField {
  public static final byte[] payload = {
        (byte) 0x42,
        (byte) 0x86,
    };
  
  public EbmlVersionConfig() {
    name = "EBMLVersion";
    size = 1;
    data = payload;
    kind = 4;
    setChildren(new ArrayList<>());
  }
}
