/*
 * A fixed TypedField named PrevSize with size 2, kind 4, a shared one-byte data array and no
 * children.
 */
package unnamed;

public final class PrevSizeSetting extends TypedField {

  private static byte[] data2 = new byte[] {(byte)0xAB};

  public PrevSizeSetting()
  {
    this.name = "PrevSize";
    this.size = 2;
    this.data = data2;
    this.kind = 4;
    this.setChildren (null);
  }
}
