/*
 * Describes the EditionUID field: a two-byte tag, size 4, kind 4, and no child fields.
 */
package unnamed;

public final class EditionUidTag
extends TypedField {
    private static byte[] tagBytes = new byte[]{99, -55};

    public EditionUidTag() {
        this.name = "EditionUID";
        this.size = 4;
        this.data = tagBytes;
        this.kind = 4;
        this.setChildren(null);
    }
}
