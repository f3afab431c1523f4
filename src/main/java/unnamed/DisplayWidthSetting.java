/*
 * Configures a DisplayWidth typed field: size 4, kind 4, a fixed two-byte public tag, no children.
 */
package unnamed;

public final class DisplayWidthSetting extends TypedField {
  public static final byte[] DISPLAY_WIDTH_TAG = new byte[] { 84, -80 };
  
  public DisplayWidthSetting() {
    this.name = "DisplayWidth";
    this.size = 4;
    this.data = DISPLAY_WIDTH_TAG;
    this.kind = 4;
    setChildren(null);
  }
}
