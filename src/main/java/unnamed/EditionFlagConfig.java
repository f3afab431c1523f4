/*
 * Typed field named EditionFlagDefault with kind 4 and no children. Every instance uses the same
 * static byte array as its data.
 */
package unnamed;

public final class EditionFlagConfig extends TypedField {
    private static byte[] flagBytes = new byte[]{69, -37};

    public EditionFlagConfig() {
        this.name = "EditionFlagDefault";
        this.size = 3;
        this.data = flagBytes;
        this.kind = 4;
        this.setChildren(null);
    }
}
