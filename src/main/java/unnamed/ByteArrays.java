package unnamed;

public final class ByteArrays {
    private ByteArrays() {
    }

    /**
     * Returns a new array holding a followed by b.
     */
    public static byte[] concat(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }
}
