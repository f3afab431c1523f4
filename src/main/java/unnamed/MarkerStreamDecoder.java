/*
 * Checks the EBML header at the reader's position: the first element must carry the EBML header
 * ID, and then its children are walked until the header's declared data length is used up. Each
 * known child may appear once, and a repeat throws UnsupportedElementException. The doc type must
 * equal eight fixed bytes, void and CRC-32 elements are passed over, and any other ID is rejected.
 * Each handler reads its element's size, skips the payload and returns the next ID, which drives
 * the loop. The seen flags are never reset, so a second parse on the same instance rejects any
 * element the first one met.
 */
package unnamed;

import java.util.Arrays;

public final class MarkerStreamDecoder extends BaseDecoder {
    /**
     * Each of these flags marks one once-only header child. It is set the first time that child is
     * met.
     */
    private boolean versionSeen = false;
    private boolean readVersionSeen = false;
    private boolean maxIdLengthSeen = false;
    private boolean maxSizeLengthSeen = false;
    private boolean docTypeSeen = false;
    private boolean docTypeVersionSeen = false;
    private boolean docTypeHeaderSeen = false;
    /**
     * This is the header's payload size. Added to the position right after the size, it marks
     * where the header ends.
     */
    private long dataLength = 0L;

    public MarkerStreamDecoder(EmbeddedFileReader reader, ReadOptions options) {
       super(reader, options);
    }

    /**
     * Any Throwable, checked or not, leaves through rethrowUnchecked unchanged.
     */
    public final void parse() {
       try {
          long startPos = 0L;
          byte[] id = this.readId(this.reader);
          // A missing ID and a wrong ID are reported the same way, with the current path and
          // pointer.
          if (id == null) {
             throw new MissingEbmlHeaderException(this.reader.getPath(), this.reader.getPointer());
          } else if (!Arrays.equals(EbmlHeaderElement.idBytes, id)) {
             throw new MissingEbmlHeaderException(this.reader.getPath(), this.reader.getPointer());
          } else {
             this.dataLength = this.readSize(this.reader);
             startPos = this.reader.getPointer();
             id = this.readId(this.reader);

             // The bound is checked after the next ID has been read. A child ending exactly at the
             // header's end therefore leads to reading one ID past it before the loop stops.
             while(id != null && this.reader.getPointer() < startPos + this.dataLength) {
                if (Arrays.equals(EbmlVersionConfig.payload, id)) {
                   id = this.handleVersion(id);
                } else if (Arrays.equals(EbmlReadVersionElement.idBytes, id)) {
                   id = this.handleReadVersion(id);
                } else if (Arrays.equals(EbmlMaxIdLengthElement.idBytes, id)) {
                   id = this.handleMaxIdLength(id);
                } else if (Arrays.equals(EbmlMaxSizeLengthElement.idBytes, id)) {
                   id = this.handleMaxSizeLength(id);
                } else if (Arrays.equals(DocTypeAttribute.constantBytes, id)) {
                   // A second doc type element is rejected before its size is read.
                   if (this.docTypeSeen) {
                      throw new UnsupportedElementException(this.reader.getPath(), this.reader.getPointer());
                   } else {
                      this.docTypeSeen = true;
                      long dataSize = this.readSize(this.reader);
                      // the doc type has to be "matroska"
                      byte[] expected = new byte[]{109, 97, 116, 114, 111, 115, 107, 97};
                      // The size is checked first, so a value of any other length is rejected
                      // without being read.
                      if (dataSize != (long)expected.length) {
                         throw new NonMatroskaException(this.reader.getPath(), this.reader.getPointer());
                      }

                      byte[] value = new byte[expected.length];
                      this.reader.read(value);
                      if (!Arrays.equals(expected, value)) {
                         throw new NonMatroskaException(this.reader.getPath(), this.reader.getPointer());
                      }

                      id = this.readId(this.reader);
                   }
                } else if (Arrays.equals(DocTypeVersionElement.idBytes, id)) {
                   id = this.handleDocTypeVersion(id);
                } else if (Arrays.equals(DocTypeHeader.MAGIC_BYTES, id)) {
                   id = this.handleDocTypeHeader(id);
                } else {
                   // Only void and CRC-32 elements reach readNextElement, whose result becomes the
                   // next ID.
                   if (!Arrays.equals(VoidField.SIGNATURE, id) && !Arrays.equals(Crc32Checksum.PAD_BYTES, id)) {
                      throw new UnsupportedElementException(this.reader.getPath(), this.reader.getPointer());
                   }

                   id = this.readNextElement();
                }
             }

             // Seeking to the computed end undoes the extra ID read at the loop's exit, and any
             // bytes the children left, so the next reader starts right after the header.
             this.reader.seekTo(startPos + this.dataLength);
          }
       } catch (Throwable thrown) {
          throw rethrowUnchecked(thrown);
       }
    }

    /**
     * Handles the child matched by EbmlVersionConfig.payload. The pattern is shared by all six
     * handlers: reject a repeat, mark it seen, read the size, skip the payload, then read and
     * return the next ID.
     */
    private byte[] handleVersion(byte[] b) throws UnsupportedEbmlException {
       byte[] returnThis = b;
       if (this.versionSeen) {
          throw rethrowUnchecked(new UnsupportedElementException(this.reader.getPath(), this.reader.getPointer()));
       } else {
          this.versionSeen = true;
          long dataSize = this.readSize(this.reader);

          try {
             this.reader.skip(dataSize);
          } catch (SeekFailedException e) {
             // Returning null makes parse's loop condition fail, which ends the walk.
             return null;
          }

          returnThis = this.readId(this.reader);
       }

       return returnThis;
    }

    /**
     * Same steps as handleVersion, for the EbmlReadVersionElement ID.
     */
    private byte[] handleReadVersion(byte[] b) throws UnsupportedEbmlException {
       byte[] returnThis = b;
       if (this.readVersionSeen) {
          throw rethrowUnchecked(new UnsupportedElementException(this.reader.getPath(), this.reader.getPointer()));
       } else {
          this.readVersionSeen = true;
          long dataSize = this.readSize(this.reader);

          try {
             this.reader.skip(dataSize);
          } catch (SeekFailedException e) {
             return null;
          }

          returnThis = this.readId(this.reader);
       }

       return returnThis;
    }

    /**
     * Same steps as handleVersion, for the EbmlMaxIdLengthElement ID.
     */
    private byte[] handleMaxIdLength(byte[] b) throws UnsupportedEbmlException {
       byte[] returnThis = b;
       if (this.maxIdLengthSeen) {
          throw rethrowUnchecked(new UnsupportedElementException(this.reader.getPath(), this.reader.getPointer()));
       } else {
          this.maxIdLengthSeen = true;
          long dataSize = this.readSize(this.reader);

          try {
             this.reader.skip(dataSize);
          } catch (SeekFailedException e) {
             return null;
          }

          returnThis = this.readId(this.reader);
       }

       return returnThis;
    }

    /**
     * Same steps as handleVersion, for the EbmlMaxSizeLengthElement ID.
     */
    private byte[] handleMaxSizeLength(byte[] b) throws UnsupportedEbmlException {
       byte[] returnThis = b;
       if (this.maxSizeLengthSeen) {
          throw rethrowUnchecked(new UnsupportedElementException(this.reader.getPath(), this.reader.getPointer()));
       } else {
          this.maxSizeLengthSeen = true;
          long dataSize = this.readSize(this.reader);

          try {
             this.reader.skip(dataSize);
          } catch (SeekFailedException e) {
             return null;
          }

          returnThis = this.readId(this.reader);
       }

       return returnThis;
    }

    /**
     * Same steps as handleVersion, for the DocTypeVersionElement ID.
     */
    private byte[] handleDocTypeVersion(byte[] b) throws UnsupportedEbmlException {
       byte[] returnThis = b;
       if (this.docTypeVersionSeen) {
          throw rethrowUnchecked(new UnsupportedElementException(this.reader.getPath(), this.reader.getPointer()));
       } else {
          this.docTypeVersionSeen = true;
          long dataSize = this.readSize(this.reader);

          try {
             this.reader.skip(dataSize);
          } catch (SeekFailedException e) {
             return null;
          }

          returnThis = this.readId(this.reader);
       }

       return returnThis;
    }

    /**
     * Same steps as handleVersion, for the DocTypeHeader.MAGIC_BYTES ID.
     */
    private byte[] handleDocTypeHeader(byte[] b) throws UnsupportedEbmlException {
       byte[] returnThis = b;
       if (this.docTypeHeaderSeen) {
          throw rethrowUnchecked(new UnsupportedElementException(this.reader.getPath(), this.reader.getPointer()));
       } else {
          this.docTypeHeaderSeen = true;
          long dataSize = this.readSize(this.reader);

          try {
             this.reader.skip(dataSize);
          } catch (SeekFailedException e) {
             return null;
          }

          returnThis = this.readId(this.reader);
       }

       return returnThis;
    }

    // lets checked exceptions pass without a throws clause
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
       throw (T) thrown;
    }
 }
