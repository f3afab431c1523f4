/*
 * A StunMessage of type 0x0304 named FILE-RESPONSE; reset creates its 0x8054 part and, if
 * createPart returns one, calls process on it.
 */
package unnamed;

public final class FileResponseAttribute extends StunMessage {

	/**
	 * 信息实例
	 */
	protected FileResponseAttribute() {
		super();
		this.setType((char)0x0304);
	}

	/** {@inheritDoc} */
	@Override
	public void reset() {
		AddressAttr dest =
				(AddressAttr)this.createPart((char)0x8054);
		if (dest != null)
			dest.process();
	}

	/** {@inheritDoc} */
	@Override
	public String getTypeName() {
		return "FILE-RESPONSE";
	}

}
