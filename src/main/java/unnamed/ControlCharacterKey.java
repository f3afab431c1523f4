/*
 * A CharCodec bound to character code 0x1 through its superclass constructor.
 */
package unnamed;

public final class ControlCharacterKey extends CharCodec {
    public ControlCharacterKey() {
        super((char)0x1);
    }
}
