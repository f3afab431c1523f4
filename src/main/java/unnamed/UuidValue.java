/*
 * An Identifier whose value is a byte block holding two 128-bit halves, a UUID and a name part. It
 * is compared and hashed by those bytes and formatted as hex with a "uuid-" prefix.
 */
package unnamed;

public final class UuidValue extends Identifier {

    private ByteBlock bits = new ByteBlock();

    protected UuidValue() {
        this.bits.bytes[63] = 3;
    }

    public UuidValue(final Uuid uuid){
        this(uuid.toBits(), Uuid.generateBits());
    }

    public UuidValue(final Uuid uuid, final String name){
        // name must be at least 32 characters long, or substring throws. The part from index 32 on
        // is decoded into the second half.
        this(uuid.toBits(), new UuidBits(UuidBits.decode(name.substring(32, name.length()))));
    }

    private UuidValue(final UuidBits uuidBits, final UuidBits nameBits){
        this();
        this.bits.putLong(0, uuidBits.getHigh());
        this.bits.putLong(8, uuidBits.getLow());
        this.bits.putLong(16, nameBits.getHigh());
        this.bits.putLong(24, nameBits.getLow());
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof UuidValue))
            return false;
        final UuidValue aRef = (UuidValue) obj;
        if (!"uuid".equals("uuid"))
            return false;
        if (this.bits == aRef.bits) {
            return true;
        }
        else {
            final boolean result = this.bits.equals(aRef.bits);
            if (result) {
                // On a match the argument is made to share this block, so later comparisons
                // between the two stop at the identity check.
                aRef.bits = this.bits;
            }
            return result;
        }
    }

    @Override
    public final int hashCode() {
        return this.bits.hashCode();
    }

    @Override
    public final Object format() {
        return "uuid" + "-" + (String) this.bits.toHex();
    }

    public final String toHexString() {
        return (String) this.bits.toHex();
    }
}
