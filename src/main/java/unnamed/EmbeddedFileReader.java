/*
 * Reads a file through RandomAccessFile, where an optional in-memory overlay array takes the place
 * of the file's first overlay.length bytes. A read below that offset is served from the array, and
 * the file pointer is still advanced, so every position stays in file coordinates. A read that
 * crosses the overlay's end takes the rest of the array and then continues from the file. I/O
 * errors become sentinel values: -1 from the position methods and 0 from the read methods. The
 * constructor opens the file read-only, and close releases it and sets the file to null.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

public class EmbeddedFileReader {
    RandomAccessFile file = null;
    private String path = "";
    /**
     * When not null, byte i of this array is returned instead of file byte i for every i below its
     * length. Null means every read goes to the file.
     */
    private final byte[] overlay;

    /**
     * This is the file's own length, which the overlay does not change. It returns -1 if the
     * length cannot be read.
     */
    public long length() {
        try {
            return this.file.length();
        } catch (IOException e) {
            return -1L;
        }
    }

    public long getPointer() {
        try {
            return this.file.getFilePointer();
        } catch (IOException e) {
            return -1L;
        }
    }

    public long seekTo(long position) {
        try {
            this.file.seek(position);
            return this.file.getFilePointer();
        } catch (IOException e) {
            return -1L;
        }
    }

    /**
     * Inside the overlay, the byte comes from the array and a seek moves the pointer one past it,
     * as a file read would. For example, at position 3 it returns overlay[3] and leaves the
     * pointer at 4. End of file and other I/O errors both return 0.
     */
    public byte readByte() {
       try {
          if (this.overlay == null) {
             return this.file.readByte();
          } else {
             long currentPosition = this.getPointer();
             if (currentPosition >= (long)this.overlay.length) {
                return this.file.readByte();
             } else {
                this.file.seek(currentPosition + 1L);
                return this.overlay[(int)currentPosition];
             }
          }
       } catch (IOException e) {
          return 0;
       }
    }

    /**
     * Fills bytes from the current position and returns the count. It returns 0 for a null array
     * or an I/O error. A read that goes only to the file can return -1 at end of file, as
     * RandomAccessFile does.
     */
    public int read(byte[] bytes) {
       if (bytes == null) {
          return 0;
       } else {
          try {
             if (this.overlay == null) {
                return this.file.read(bytes);
             } else {
                long currentPosition = this.getPointer();
                if (currentPosition >= (long)this.overlay.length) {
                   return this.file.read(bytes);
                } else if ((long)bytes.length + currentPosition < (long)this.overlay.length) {
                   System.arraycopy(this.overlay, (int)currentPosition, bytes, 0, bytes.length);
                   this.file.seek(currentPosition + (long)bytes.length);
                   return bytes.length;
                } else {
                   // the read crosses the end of the overlay: take the rest of the overlay, then the file
                   long fromOverlay = (long)this.overlay.length - currentPosition;
                   // Worked case: with a 10-byte overlay, position 6 and an 8-byte request,
                   // fromOverlay is 4 (overlay bytes 6 to 9) and 4 bytes are read from file offset
                   // 10.
                   byte[] bytesFromFile = new byte[(int)((long)bytes.length - fromOverlay)];
                   byte[] bytesFromArray = new byte[bytes.length - bytesFromFile.length];
                   System.arraycopy(this.overlay, (int)currentPosition, bytesFromArray, 0, bytesFromArray.length);
                   // The pointer is placed just past the last overlaid byte so the file part
                   // continues from there.
                   this.file.seek((long)this.overlay.length);
                   int bytesRead = this.file.read(bytesFromFile);
                   byte[] merged = ByteArrays.concat(bytesFromArray, bytesFromFile);
                   // merged is exactly bytes.length long, so the whole target is overwritten. Any
                   // tail the file could not supply stays as zeros, and the returned sum can then
                   // be smaller than the request.
                   System.arraycopy(merged, 0, bytes, 0, bytes.length);
                   return bytesRead + bytesFromArray.length;
                }
             }
          } catch (IOException e) {
             return 0;
          }
       }
    }

    /**
     * Works like read, but fills bytes[offset] to bytes[offset + length - 1]. It uses the same
     * three cases: file only, overlay only, or a split at the overlay's end.
     */
    public int readRange(byte[] bytes, int offset, int length) {
       int bytesRead;
       byte[] bytesFromFile;
       byte[] bytesFromArray;
       if (bytes == null) {
          return 0;
       } else {
          try {
             if (this.overlay == null) {
                return this.file.read(bytes, offset, length);
             } else {
                long currentPosition;
                if ((currentPosition = this.getPointer()) >= (long)this.overlay.length) {
                   this.file.seek(currentPosition);
                   return this.file.read(bytes, offset, length);
                } else if ((long)length + currentPosition < (long)this.overlay.length) {
                   System.arraycopy(this.overlay, (int)currentPosition, bytes, offset, length);
                   this.file.seek(currentPosition + (long)length);
                   return length;
                } else {
                   // The file takes what lies past the overlay. For example, a 10-byte overlay at
                   // position 8 with length 5 gives 3 bytes from the file and 2 from the array.
                   bytesFromFile = new byte[(int)((long)length - ((long)this.overlay.length - currentPosition))];
                   bytesFromArray = new byte[length - bytesFromFile.length];
                   System.arraycopy(this.overlay, (int)currentPosition, bytesFromArray, 0, bytesFromArray.length);
                   this.file.seek((long)this.overlay.length);
                   bytesRead = this.file.read(bytesFromFile);
                   byte[] merged;
                   System.arraycopy(merged = ByteArrays.concat(bytesFromArray, bytesFromFile), 0, bytes, offset, length);
                   return bytesRead + bytesFromArray.length;
                }
             }
          } catch (IOException e) {
             return 0;
          }
       }
    }

    /**
     * This is a relative seek that returns the new position. A negative amount moves backwards,
     * and a resulting negative position makes seek fail, which gives -1.
     */
    public long skip(long amount) {
        return this.seekTo(this.getPointer() + amount);
    }

    public String getPath() {
        return this.path;
    }

    /**
     * Opens fileName read-only. A missing file surfaces as the checked FileNotFoundException
     * passed on unchecked. The overlay array is kept by reference, so later changes to it show up
     * in reads.
     */
    public EmbeddedFileReader(String fileName, byte[] overlay) {
        try {
            this.file = new RandomAccessFile(fileName, "r");
            this.path = fileName;
            this.overlay = overlay;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * After this call file is null, so the reader cannot be used again.
     */
    public void close() throws IOException {
        this.file.close();
        this.file = null;
    }

    // lets checked exceptions pass without a throws clause
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
