/*
 * Defines a one-byte field named CRC-32 whose data is one fixed pad byte, with kind 2 and no
 * children.
 */
package unnamed;

/**
 * crc32
 * 
 * 
 */
public final class Crc32Checksum extends TypedField
{
	public static final byte[] PAD_BYTES = { (byte) 0xbf };

	public Crc32Checksum()
	{
		this.name = "CRC-32";
		this.size = 1;
		this.data = PAD_BYTES;
		this.kind = 2;
		// children
		this.setChildren(null);
	}
}
