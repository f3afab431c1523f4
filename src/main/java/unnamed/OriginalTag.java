/*
 * A TypedField preset as the tag named "TagOriginal", with size 4, kind 4 and no children. Every
 * instance uses the same static two-byte array as its data.
 */
package unnamed;

/**
 * 原始TAG。
 */
public final class OriginalTag extends TypedField {

    private static byte[] tagBytes = new byte[]{(byte)0x44, (byte)0x84};

    /**
     * 构造函数。
     */
    public OriginalTag() {
        super();
        name = "TagOriginal";
        size = 4;
        data = tagBytes;
        kind = 4;
        // 初始化
        setChildren(null);
    }
}
