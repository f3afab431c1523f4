package unnamed;

public final class CropLeftSetting extends TypedField {

  /**
   * PixelCropLeft field: size 4, kind 4, data KEY_BYTES, no children.
   */
  public CropLeftSetting() {
    this.name = "PixelCropLeft";
    this.size = 4;
    this.data = KEY_BYTES;
    this.kind = 4;
    this.setChildren(null);
  }

  public static final byte[] KEY_BYTES = new byte[] { (byte) 0x54, (byte) 0xCC };
  
}
