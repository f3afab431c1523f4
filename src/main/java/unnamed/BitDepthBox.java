package unnamed;

public final class BitDepthBox
        extends TypedField {
    public static final byte[] typeCode = {(byte) 'b', (byte) 'd'};

    /**
     * A leaf field; its data is the shared typeCode array.
     */
    public BitDepthBox() {
        name = "BitDepth";
        size = 4;
        data = typeCode;
        kind = 4;
        setChildren(null);

    }

}
