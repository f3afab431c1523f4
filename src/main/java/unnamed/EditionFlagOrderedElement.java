package unnamed;

public final class EditionFlagOrderedElement extends TypedField {
    private static byte[] idBytes;
    
    /**
     * Fixed name, size 3 and kind 4. This element never has child elements.
     */
    public EditionFlagOrderedElement() {
        this.name = "EditionFlagOrdered";
        this.size = 3;
        this.data = EditionFlagOrderedElement.idBytes;
        this.kind = 4;
        this.setChildren(null);
    }
    
    static {
        EditionFlagOrderedElement.idBytes = new byte[] { 69, -35 };
    }
}
