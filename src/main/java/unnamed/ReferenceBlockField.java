package unnamed;

public final class ReferenceBlockField extends TypedField {
	private static byte[] referenceBlockData = { (byte) 0xFB };

	/**
	 * Unlike the other fields shown, this one uses kind 3.
	 */
	public ReferenceBlockField() {
		name = "ReferenceBlock";
		size = 3;
		data = referenceBlockData;
		kind = 3;

		setChildren(null);
	}
}
