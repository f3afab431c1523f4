package unnamed;

public final class SamplingFrequencyAttribute extends TypedField {
	public static final byte[] idBytes = new byte[]{-75};

	public SamplingFrequencyAttribute() {
		this.name = "SamplingFrequency";
		this.size = 4;
		this.data = idBytes;
		this.kind = 5;
		this.setChildren(null);
	}
}
