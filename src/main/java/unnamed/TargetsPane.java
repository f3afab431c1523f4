/*
 * TypedField set up as "Targets" with size 3, kind 1 and the two bytes of DEFAULT_KEY as data,
 * plus six child attributes added in a fixed order. data refers to the static array itself, so
 * every instance shares the same bytes.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Targets 字段及其子字段
 */
public final class TargetsPane extends TypedField {

    /** 字段数据 */
    private static byte[] DEFAULT_KEY = {'c', (byte)0xc0};

    /**
     * 构造函数
     */
    public TargetsPane() {
        name = "Targets";
        size = 3;
        data = DEFAULT_KEY;
        kind = 1;

        // The child list is set first so the adds below go into it.
        setChildren(new ArrayList<>());
        getChildList().add(new TargetTypeValueAttribute());
        getChildList().add(new TargetTypeAttribute());
        getChildList().add(new TrackUIDAttribute());
        getChildList().add(new EditionUidTag());   
        getChildList().add(new ChapterUidTag());
        getChildList().add(new AttachmentUidElement());
    }
}
