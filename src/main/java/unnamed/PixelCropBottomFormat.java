/*
 * Fixed field descriptor named PixelCropBottom: size 4, kind 4, no children, with the shared
 * two-byte signature as its data.
 */
package unnamed;

/**
 * 像素底部裁剪格式。
 * 
 */
public final class PixelCropBottomFormat extends TypedField {
	/**
	 * 魔数字节。
	 */
	public static final byte[] signature = new byte[] {(byte)0x54, (byte)0xAA };

	/**
	 * 默认构造函数。
	 */
	public PixelCropBottomFormat() {
		this.name = "PixelCropBottom";
		this.size = 4;
		this.data = PixelCropBottomFormat.signature;
		this.kind = 4;
		this.setChildren(null);
	}
}
