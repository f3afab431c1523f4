/*
 * Defines the ContentEncodings field of kind 1 and size 3, with a child list holding one
 * ContentEncodingElement.
 */
package unnamed;

import java.util.ArrayList;

public final class ContentEncodingsTag extends TypedField {
	public static final byte[] encodingBytes = {0x6d,
		-128 };

	public ContentEncodingsTag() {
		name = "ContentEncodings";
		size = 3L;
		data = encodingBytes;
		kind = 1;
		setChildren(new ArrayList());
		getChildList().add(new ContentEncodingElement());
	}
}
