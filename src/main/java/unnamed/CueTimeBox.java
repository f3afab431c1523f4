/*
 * Describes the CueTime field with size 3, kind 4 and a shared one-byte payload, and sets its
 * child list to null.
 */
package unnamed;

public final class CueTimeBox extends TypedField {
    private static byte[] payload;
    static {
        CueTimeBox.payload = new byte[] { -77 };
    }

    public CueTimeBox() {
        this.name = "CueTime";
        this.size = 3;
        this.data = CueTimeBox.payload;
        this.kind = 4;
        this.setChildren(null);
    }
}
