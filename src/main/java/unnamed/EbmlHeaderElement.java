package unnamed;

import java.util.ArrayList;

public final class EbmlHeaderElement extends TypedField {
	public static final byte[] idBytes = new byte[]{26, 69, -33, -93};

	public EbmlHeaderElement() {
		this.name = "EBMLHeader";
		this.size = 0;
		this.data = idBytes;
		this.kind = 1;
		this.setChildren(new ArrayList());
		this.getChildList().add(new EbmlVersionConfig());
		this.getChildList().add(new EbmlReadVersionElement());
		this.getChildList().add(new EbmlMaxIdLengthElement());
		this.getChildList().add(new EbmlMaxSizeLengthElement());
		this.getChildList().add(new DocTypeAttribute());
		this.getChildList().add(new DocTypeVersionElement());
		this.getChildList().add(new DocTypeHeader());
	}
}
