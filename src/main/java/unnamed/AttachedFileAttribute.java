/*
 * Builds an attribute node named AttachedFile with five children in fixed order: description, MD5,
 * length, data and UID. Every instance points its data at the same static array.
 */
package unnamed;

import java.util.ArrayList;

public final class AttachedFileAttribute extends TypedField {

    private static byte[] defaultData = new byte[]{(byte) 0x61, (byte) 0xA7};

	/**
	 * new attached file
	 */
    public AttachedFileAttribute() {
        name = "AttachedFile";
        size = 2;
        data = defaultData;
        kind = 1;
        setChildren(new ArrayList<>());
        getChildList().add(new FileDescriptionConfig());
        getChildList().add(new FileMd5Attribute());
        getChildList().add(new FileLengthAttribute());
        getChildList().add(new FileDataSource());
        getChildList().add(new FileUidField());
    }
}
