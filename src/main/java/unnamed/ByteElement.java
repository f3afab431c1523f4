/*
 * A CharCodec fixed to the character value 4, with nothing else added.
 */
package unnamed;

public final class ByteElement extends CharCodec {
   public ByteElement() {
      super((char)4);
   }
}
