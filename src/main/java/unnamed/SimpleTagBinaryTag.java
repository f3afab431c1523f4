/*
 * Field type with a fixed two-byte tag, declared size 4, kind 2 and no children.
 */
package unnamed;

public final class SimpleTagBinaryTag
        extends TypedField {
    private static byte[] TAG_BYTES = new byte[]{0x44, (byte) 0x85};

    public SimpleTagBinaryTag() {
        this.name = "TagSimpleTagBinary";
        this.size = 4;
        this.data = TAG_BYTES;
        this.kind = 2;
        setChildren(null);
    }
}
