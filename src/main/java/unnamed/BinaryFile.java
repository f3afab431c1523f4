/*
 * Wraps a file opened for random read and write access, together with static helpers that turn raw
 * big-endian byte arrays into numbers. The constructor opens the file and close releases it. The
 * helpers use no instance state.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class BinaryFile {
    private File file;
    private RandomAccessFile raf;
    ArrayList records;

    public BinaryFile(File filepath) {
        this.records = new ArrayList();
        this.file = filepath;

        // Mode "rw" creates the file when it is missing.
        try {
            // On failure raf stays null and only a stack trace is printed; close then does nothing.
            this.raf = new RandomAccessFile(this.file, "rw");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    public final File getFile() {
        return this.file;
    }

    public final void close() {
        try {
            if (this.raf != null) {
                this.raf.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private BinaryFile() {
    }

    /**
     * Four bytes are read as a big-endian IEEE float and widened, and eight bytes as a double. Any
     * other length throws ArithmeticException, and so does null.
     */
    public static double bytesToDouble(byte[] data) {
        if (data == null) {
            throw new ArithmeticException("sns cannot cover null data to float");
        } else {
            int destSize = data.length;

            try {
                if (destSize == 4) {
                    ByteArrayInputStream is = new ByteArrayInputStream(data);
                    DataInputStream dis = new DataInputStream(is);
                    return (double)dis.readFloat();
                } else if (destSize == 8) {
                    ByteArrayInputStream is = new ByteArrayInputStream(data);
                    DataInputStream dis = new DataInputStream(is);
                    return dis.readDouble();
                } else {
                    throw new ArithmeticException("80-bit floats are not supported");
                }
            } catch (IOException e) {
                return 0.0D;
            }
        }
    }

    /**
     * Assembles the bytes as an unsigned big-endian value: the last byte lands in the lowest eight
     * bits. For example, {0x01, 0x02} gives 0x0102 = 258. An empty array gives 0.
     */
    public static long bytesToLong(byte[] data) {
        int destSize = data.length;
        long result = 0L;

        for (int i = 0; i < destSize; ++i) {
            // Shifting left by 56 and then unsigned right by 56 drops the sign extension, so a
            // byte of -1 contributes 0xFF rather than all ones.
            result |= (long) data[destSize - 1 - i] << 56 >>> 56 << i * 8;
        }

        return result;
    }
}
