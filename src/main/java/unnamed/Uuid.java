/*
 * Holds a UUID as 16 bytes at the start of a ByteBlock, with the most significant long at offset
 * 0, the least significant at 8, and byte 63 set to 2. The bits come from generateBits for a new
 * value or from parsing text. Equality and hashing both go through the block, and equal instances
 * end up sharing one block. format returns uuid- followed by the block's hex, and getValue returns
 * the hex alone.
 */
package unnamed;

import java.security.SecureRandom;

public final class Uuid extends Identifier {
	private static int sequence = 0;
	private ByteBlock bits;
	private static SecureRandom random = new SecureRandom();

	protected Uuid() {
		UuidBits g = generateBits();

		g.toString();

		bits = new ByteBlock();
		bits.bytes[63] = 2;
		bits.putLong(0, g.getMostSigBits());
		bits.putLong(8, g.getLeastSigBits());
	}

	private Uuid(UuidBits g) {
		bits = new ByteBlock();
		bits.bytes[63] = 2;
		bits.putLong(0, g.getMostSigBits());
		bits.putLong(8, g.getLeastSigBits());
	}

	public Uuid(String text) {
		this((new UuidBits(
				UuidBits.parse(text))));
	}

	/**
	 * Synchronized on the class because every call draws from the one static SecureRandom.
	 */
	public static synchronized UuidBits generateBits() {
		long mostSigBits = random.nextLong();
		long leastSigBits = random.nextLong();

		// Set the version to be 4 (RFC 4122).
		mostSigBits &= ~0x0000f000; // clear version
		// The int mask on the line above widens by sign extension to 0xFFFFFFFFFFFF0FFF, so only
		// bits 12 to 15 are cleared before 4 is set there.
		mostSigBits |= 0x00004000; // set to version 4

		leastSigBits &= ~0xc000000000000000L; // clear variant
		leastSigBits |= 0x8000000000000000L; // set to IETF variant
		leastSigBits &= ~0x0000800000000000L;
		leastSigBits |= 0x0000800000000000L;

		return new UuidBits(mostSigBits, leastSigBits);
	}

	public final boolean equals(Object object) {
		if (this == object) {
			return true;
		}

		if (!(object instanceof Uuid)) {
			return false;
		}

		Uuid that;

		that = (Uuid) object;

		if (!"uuid".equals("uuid")) {
			return false;
		}

		// same block
		if (bits == that.bits) {
			return true;
		}

		// When the blocks match, the other instance is changed to point at this block, so later
		// comparisons between them succeed at the identity check.
		boolean equal = bits.equals(that.bits);

		if (equal) {
			// share the block
			that.bits = bits;
		}

		return equal;
	}

	public final int hashCode() {
		return bits.hashCode();
	}

	@Override
	public final Object format() {
		StringBuilder buff = new StringBuilder();

		buff.append("uuid");
		buff.append("-");
		buff.append((String) bits.toHex());

		return buff.toString();
	}

	/**
	 * Reads back the two longs from offsets 0 and 8, the reverse of what the constructors write.
	 */
	protected final UuidBits toBits() {
		return new UuidBits(bits.getLong(0),
				bits.getLong(8));
	}

	public final String getValue() {
		return (String) bits.toHex();
	}
}
