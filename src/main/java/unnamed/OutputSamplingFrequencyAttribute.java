package unnamed;

public final class OutputSamplingFrequencyAttribute extends TypedField {
	public static final byte[] idBytes = new byte[]{120, -75};

	public OutputSamplingFrequencyAttribute() {
		this.name = "OutputSamplingFrequency";
		this.size = 4;
		this.data = idBytes;
		this.kind = 5;
		this.setChildren(null);
	}
}
