/*
 * Wraps a 64-byte array with content-based equality, a lazily computed CRC32 hash code, hex output
 * and big-endian long access at any offset. putLong clears the cached hash, so hashCode recomputes
 * it on the next call.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

/**
 * 一个64字节块的管理器
 */
public final class ByteBlock implements Serializable {

    /** 存放数据的字节数组 */
    public byte[] bytes = null;

    /** 散列码是否已计算 */
    private transient volatile boolean hashReady = false;

    /** 缓存散列码 */
    private transient int cachedHash = 0;

    /**
     * 构造函数
     */
    public ByteBlock() {
        bytes = new byte[64];
        // Byte 63 is the trailing byte that toHex always prints, even when it is zero.
        bytes[63] = (byte)0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof ByteBlock) {
            // Equality compares contents, so two distinct blocks holding the same bytes are equal
            // and also hash alike through the CRC.
            return Arrays.equals(bytes, ((ByteBlock)obj).bytes);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // hashReady is volatile and is written after cachedHash, so a thread that sees true also
        // sees the finished hash.
        if (!hashReady) {
            synchronized(this) {
                if (!hashReady) {
                    Checksum checksum = new CRC32();
                    checksum.update(bytes, 0, bytes.length);
                    // The CRC32 value is unsigned 32-bit; the cast keeps the low 32 bits, so the
                    // hash can be negative.
                    cachedHash = (int)checksum.getValue();
                    hashReady = true;
                }
            }
        }
        return cachedHash;
    }

    @Override
    public final String toString() {
        return toHex().toString();
    }

    /**
     * 将字节数据转化为十六进制数组
     * @param x 字节数据
     * @return 十六进制数组
     */
    private static char[] toHexPair(byte x) {
        char[] digits = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };
        char[] tab = new char[2];
        // The byte is sign-extended when shifted, but masking with 0xf keeps only its high nibble,
        // so (byte)0xA5 gives "A5".
        tab[0] = digits[(x >>> 4) & 0xf];
        tab[1] = digits[x & 0xf];
        return tab;
    }

    /**
     *将字节数组转化为十六进制字符串
     * @return 十六进制字符串
     */
    public final Object toHex() {
        StringBuffer buffer = new StringBuffer(2*72);
        // Scans back from byte 62 to the last nonzero byte and stops at 1, so byte 0 is always
        // printed. For example, bytes[0]=1 with all others zero gives "01" followed by byte 63's
        // "00", which is "0100".
        int last = 62;
        for (; last > 0; --last) {
            if (0 != bytes[last]) {
                break;
            }
        }

        for (int i = 0; i <= last; ++i) {
            buffer.append(toHexPair(bytes[i]));
        }

        buffer.append(toHexPair(bytes[63]));
        return buffer.toString();
    }

    /**
     * 在指定的位置设置一个long型的值
     * @param offset 指定设置的位置
     * @param value 设置的long型的值
     */
    public final void putLong(int offset, long value) {
        // Valid offsets are 0 to 56, so all eight bytes fit inside the block.
        if (offset < 0 || offset + 8 > 64) {
            throw new IndexOutOfBoundsException("Bad offset");
        }

        for (int i=0; i<8; ++i) {
            // Writes big-endian: i=0 shifts by 56, so 0x0102030405060708 at offset 0 puts 1 in
            // bytes[0] and 8 in bytes[7].
            bytes[i + offset] = (byte)(value>>((7-i)<<3));
        }
        hashReady = false;
    }

    /**
     * 获取指定位置的long型的值
     * @param offset 位置
     * @return 指定位置的long型的值
     */
    public final long getLong(int offset) {
        if (offset < 0 || offset + 8 > 64) {
            throw new IndexOutOfBoundsException("Bad offset");
        }
        long l = 0;
        for (int i=0; i<8; ++i) {
            // Masking with 0xff stops negative bytes from sign-extending over the higher bits.
            l |= (long)(bytes[i + offset] & 0xff) << ((7-i)<<3);
        }
        return l;
    }
}
