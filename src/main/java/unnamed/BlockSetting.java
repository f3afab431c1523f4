/*
 * Configures a Block typed field: size 3, kind 101, a fixed one-byte tag, no children.
 */
package unnamed;

public final class BlockSetting extends TypedField {
  private static byte[] BLOCK_TAG = new byte[] { -95 };
  
  public BlockSetting() {
    this.name = "Block";
    this.size = 3;
    this.data = BLOCK_TAG;
    this.kind = 101;
    setChildren(null);
  }
}
